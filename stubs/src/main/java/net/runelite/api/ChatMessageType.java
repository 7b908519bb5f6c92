// Stand-in for the chat message types.
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE, PUBLICCHAT
}
