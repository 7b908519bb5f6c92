// Stand-in for the event posted when a config value changes.
package net.runelite.client.events;

public class ConfigChanged
{
}
