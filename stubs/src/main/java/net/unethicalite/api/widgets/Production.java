// Stand-in for the bot API's production menu.
package net.unethicalite.api.widgets;

import host.World;

public class Production
{
	public static boolean isOpen()
	{
		return World.current.productionOpen;
	}

	public static void chooseOption(String option)
	{
		World.call("production " + option);
	}
}
