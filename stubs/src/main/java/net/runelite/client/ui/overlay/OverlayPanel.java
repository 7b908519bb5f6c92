// Stand-in for a panel overlay: draws its panel's children as text lines, top down, then clears them.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel extends Overlay
{
	private static final int LINE_HEIGHT = 16;

	protected final PanelComponent panelComponent = new PanelComponent();

	/** The lines the last render drew. */
	@Getter
	private List<String> lines = List.of();

	@Override
	public Dimension render(Graphics2D graphics)
	{
		lines = panelComponent.getChildren().stream().map(LayoutableRenderableEntity::line).collect(Collectors.toList());
		panelComponent.getChildren().clear();
		graphics.setColor(Color.WHITE);
		for (int i = 0; i < lines.size(); i++)
		{
			graphics.drawString(lines.get(i), 4, (i + 1) * LINE_HEIGHT);
		}
		return new Dimension(panelComponent.getPreferredSize().width, lines.size() * LINE_HEIGHT);
	}
}
