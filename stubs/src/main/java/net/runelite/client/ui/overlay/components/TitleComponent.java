// Stand-in for a panel's title line.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.util.Objects;

import lombok.Builder;

@Builder
public class TitleComponent implements LayoutableRenderableEntity
{
	private final String text;
	private final Color color;

	/**
	 * The colour is ignored here, while the client's title draws its text in it.
	 */
	@Override
	public String line()
	{
		return Objects.toString(text, "");
	}
}
