// Stand-in for the client thread: the plug-in only holds it.
package net.runelite.client.callback;

public class ClientThread
{
}
