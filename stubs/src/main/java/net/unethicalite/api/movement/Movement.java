// Stand-in for the bot API's walking: setting a destination changes the world.
package net.unethicalite.api.movement;

import host.World;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public class Movement
{
	public static void setDestination(WorldPoint destination)
	{
		World.call("walk " + destination);
		World.current.destination = destination;
	}

	public static WorldPoint getDestination()
	{
		return World.current.destination;
	}

	/** True when a new walk may be ordered: the player is not on the way. */
	public static boolean shouldWalk()
	{
		return !Players.getLocal().isMoving();
	}
}
