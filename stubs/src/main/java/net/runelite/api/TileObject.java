// Stand-in for a game object in the world.
package net.runelite.api;

import host.World;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.runelite.api.coords.WorldPoint;

public class TileObject
{
	private final int id;
	private final WorldPoint location;
	public final List<String> actions = new ArrayList<>();
	private final Shape clickbox;

	public TileObject(int id, WorldPoint location)
	{
		this.id = id;
		this.location = location;
		// A fixed 20-pixel square from the tile coordinates that is never null, while the client's
		// clickbox follows the model on screen and can be null.
		this.clickbox = new Rectangle(location.getX() % 40 * 20, location.getY() % 30 * 20, 20, 20);
	}

	public int getId()
	{
		return id;
	}

	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public Shape getClickbox()
	{
		return clickbox;
	}

	public boolean hasAction(String... wanted)
	{
		return Arrays.stream(wanted).anyMatch(w -> actions.stream().anyMatch(a -> Objects.equals(a, w)));
	}

	public void interact(String action)
	{
		World.call("object " + id + " " + action);
	}
}
