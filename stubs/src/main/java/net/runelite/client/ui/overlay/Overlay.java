// Stand-in for an overlay drawn over the game.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Overlay
{
	private OverlayPosition position = OverlayPosition.DYNAMIC;
	private OverlayPriority priority = OverlayPriority.NONE;

	public abstract Dimension render(Graphics2D graphics);
}
