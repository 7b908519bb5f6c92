// Stand-in for an entry of a panel: here, one text line.
package net.runelite.client.ui.overlay.components;

public interface LayoutableRenderableEntity
{
	String line();
}
