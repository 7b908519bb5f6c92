// Stand-in for a panel of lines.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Only holds entries and a size, while the client's panel also lays out and renders them itself.
 */
@Getter
public class PanelComponent
{
	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	@Setter
	private Dimension preferredSize = new Dimension();
}
