// Stand-in: the game world that the stand-in API reads and writes, and the log of every call the plug-in makes into it.
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

public class World
{
	public static World current = new World();

	public final Player player = new Player();
	public final List<TileObject> objects = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public final Map<String, Widget> widgets = new HashMap<>();
	public final Map<Integer, Integer> inventory = new HashMap<>();
	public final Map<Integer, Integer> bank = new HashMap<>();
	public final Set<Integer> equipment = new HashSet<>();
	public boolean bankOpen;
	public boolean dialogOpen;
	public String dialogText = "";
	public final List<String> dialogOptions = new ArrayList<>();
	public boolean dialogCanContinue;
	public boolean productionOpen;
	public WorldPoint destination;
	public final List<String> calls = new ArrayList<>();

	public static void call(String call)
	{
		current.calls.add(call);
	}

	/** The widget at group:child, made (visible, empty) when the world has none yet. */
	public Widget widget(int group, int child)
	{
		return widgets.computeIfAbsent(group + ":" + child, Widget::new);
	}
}
