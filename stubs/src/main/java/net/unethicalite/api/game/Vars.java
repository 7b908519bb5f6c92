// Stand-in for the bot API's varbit reads.
package net.unethicalite.api.game;

import host.World;

public class Vars
{
	public static int getBit(int id)
	{
		return World.current.varbits.getOrDefault(id, 0);
	}
}
