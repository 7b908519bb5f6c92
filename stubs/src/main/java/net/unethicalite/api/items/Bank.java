// Stand-in for the bot API's bank: opening and closing change the world.
package net.unethicalite.api.items;

import host.World;

public class Bank
{
	public static boolean isOpen()
	{
		return World.current.bankOpen;
	}

	public static void open()
	{
		World.call("bank open");
		World.current.bankOpen = true;
	}

	public static void close()
	{
		World.call("bank close");
		World.current.bankOpen = false;
	}
}
