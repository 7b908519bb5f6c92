// Stand-in for the bot API's inventory.
package net.unethicalite.api.items;

import host.World;

import java.util.Arrays;

public class Inventory
{
	/** True when any of the items is held. */
	public static boolean contains(int... ids)
	{
		return Arrays.stream(ids).anyMatch(id -> World.current.inventory.getOrDefault(id, 0) > 0);
	}
}
