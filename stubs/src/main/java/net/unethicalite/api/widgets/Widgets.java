// Stand-in for the bot API's widget lookups.
package net.unethicalite.api.widgets;

import host.World;

import net.runelite.api.widgets.Widget;

public class Widgets
{
	public static Widget get(int group, int child)
	{
		return World.current.widgets.get(group + ":" + child);
	}

	public static boolean isVisible(Widget widget)
	{
		return widget != null && widget.isVisible();
	}
}
