// Stand-in for the game client: only what the plug-in asks of it.
package net.runelite.api;

import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Widgets;

public class Client
{
	public Widget getWidget(int group, int child)
	{
		return Widgets.get(group, child);
	}
}
