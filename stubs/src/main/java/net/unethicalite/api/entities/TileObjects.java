// Stand-in for the bot API's object queries: the matching object nearest to the local player.
package net.unethicalite.api.entities;

import host.World;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.TileObject;

public class TileObjects
{
	public static TileObject getNearest(int... ids)
	{
		return getNearest(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return World.current.objects.stream().filter(filter)
			.min(Comparator.comparingInt(o -> o.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
			.orElse(null);
	}
}
