// Stand-in for the bot API's players: the world's local player.
package net.unethicalite.api.entities;

import host.World;

import net.runelite.api.Player;

public class Players
{
	public static Player getLocal()
	{
		return World.current.player;
	}
}
