// Stand-in for a tile in the world.
package net.runelite.api.coords;

import lombok.Value;

@Value
public class WorldPoint
{
	int x;
	int y;
	int plane;

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}

	/** Tiles between the two points (the larger axis), or max int on another plane. */
	public int distanceTo(WorldPoint other)
	{
		return plane != other.plane ? Integer.MAX_VALUE : Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}
}
