// Stand-in for a non-player character.
package net.runelite.api;

import host.World;

import net.runelite.api.coords.WorldPoint;

public class NPC
{
	private final String name;
	private final WorldPoint location;

	public NPC(String name, WorldPoint location)
	{
		this.name = name;
		this.location = location;
	}

	public String getName()
	{
		return name;
	}

	public WorldPoint getWorldLocation()
	{
		return location;
	}

	/**
	 * Only logs the call to the world, while the real interact performs the menu action in the
	 * client.
	 */
	public void interact(String action)
	{
		World.call("npc " + name + " " + action);
	}
}
