// Stand-in for the bot API's dialog.
package net.unethicalite.api.widgets;

import host.World;

import java.util.Arrays;

import net.runelite.api.DialogOption;

/**
 * Reads dialog state from World.current and sends actions as text commands via World.call.
 */
public class Dialog
{
	public static boolean isOpen()
	{
		return World.current.dialogOpen;
	}

	public static String getText()
	{
		return isOpen() ? World.current.dialogText : "";
	}

	public static boolean hasOption(String option)
	{
		return isOpen() && World.current.dialogOptions.contains(option);
	}

	public static void chooseOption(String option)
	{
		World.call("dialog choose " + option);
	}

	public static void invokeDialog(DialogOption... options)
	{
		World.call("dialog invoke " + Arrays.toString(options));
	}

	public static boolean canContinue()
	{
		return isOpen() && World.current.dialogCanContinue;
	}

	public static void continueSpace()
	{
		World.call("dialog continue");
	}
}
