// Stand-in for the dialog options the plug-in invokes.
package net.runelite.api;

public enum DialogOption
{
	NPC_CONTINUE, PLAIN_CONTINUE, CHAT_OPTION_ONE, PLAYER_CONTINUE
}
