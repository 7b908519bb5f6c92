// Stand-in for a rectangle of tiles.
package net.runelite.api.coords;

public class WorldArea
{
	private final WorldPoint corner;
	private final int width;
	private final int height;

	public WorldArea(WorldPoint corner, int width, int height)
	{
		this.corner = corner;
		this.width = width;
		this.height = height;
	}

	public boolean contains(WorldPoint p)
	{
		return gapX(p) == 0 && gapY(p) == 0 && p.getPlane() == corner.getPlane();
	}

	/** True on a tile beside the area, not on a corner diagonal. */
	public boolean isInMeleeDistance(WorldPoint p)
	{
		return p.getPlane() == corner.getPlane() && gapX(p) + gapY(p) == 1;
	}

	private int gapX(WorldPoint p)
	{
		return Math.max(0, Math.max(corner.getX() - p.getX(), p.getX() - (corner.getX() + width - 1)));
	}

	private int gapY(WorldPoint p)
	{
		return Math.max(0, Math.max(corner.getY() - p.getY(), p.getY() - (corner.getY() + height - 1)));
	}
}
