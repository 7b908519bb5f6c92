// Stand-in for the bot API's NPC queries: the NPC of that name nearest to the local player.
package net.unethicalite.api.entities;

import host.World;

import java.util.Comparator;

import net.runelite.api.NPC;

public class NPCs
{
	public static NPC getNearest(String name)
	{
		return World.current.npcs.stream().filter(n -> name.equals(n.getName()))
			.min(Comparator.comparingInt(n -> n.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
			.orElse(null);
	}
}
