// Stand-in for overlay priorities.
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	NONE, LOW
}
