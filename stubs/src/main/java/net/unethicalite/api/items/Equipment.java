// Stand-in for the bot API's equipment.
package net.unethicalite.api.items;

import host.World;

import java.util.Arrays;

public class Equipment
{
	/** True when any of the items is worn. */
	public static boolean contains(int... ids)
	{
		return Arrays.stream(ids).anyMatch(World.current.equipment::contains);
	}
}
