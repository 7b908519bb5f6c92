// Stand-in for the local player; the world and tests set its fields.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player
{
	public WorldPoint location = new WorldPoint(0, 0, 0);
	public int animation = -1;
	public boolean moving;
	public boolean idle = true;
	public NPC interacting;

	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public int getAnimation()
	{
		return animation;
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public boolean isIdle()
	{
		return idle;
	}

	public NPC getInteracting()
	{
		return interacting;
	}
}
