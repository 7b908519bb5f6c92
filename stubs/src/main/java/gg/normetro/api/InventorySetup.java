// Stand-in for the framework's inventory setup: items and amounts to carry, taken from the bank.
package gg.normetro.api;

import host.World;

import java.util.LinkedHashMap;
import java.util.Map;

public class InventorySetup
{
	private final Map<Integer, Integer> items = new LinkedHashMap<>();

	public void add(int itemId, int amount)
	{
		items.merge(itemId, amount, Integer::sum);
	}

	/** True when the inventory holds every added item in its amount. */
	public boolean matchesInventory()
	{
		return items.entrySet().stream().allMatch(e -> World.current.inventory.getOrDefault(e.getKey(), 0) >= e.getValue());
	}

	/** Takes what is missing from the bank into the inventory. */
	public void withdraw()
	{
		World world = World.current;
		items.forEach((id, amount) ->
		{
			int take = Math.min(amount - world.inventory.getOrDefault(id, 0), world.bank.getOrDefault(id, 0));
			if (take > 0)
			{
				World.call("withdraw " + id + " x" + take);
				world.bank.merge(id, -take, Integer::sum);
				world.inventory.merge(id, take, Integer::sum);
			}
		});
	}
}
