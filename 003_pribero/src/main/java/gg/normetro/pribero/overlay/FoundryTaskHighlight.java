package gg.normetro.pribero.overlay;

import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;

public class FoundryTaskHighlight extends Overlay {

    private final SquirePribeRo plugin;
    private final FoundryManager manager;

    @Inject
    FoundryTaskHighlight(FoundryManager foundryManager, SquirePribeRo foundryPlugin) {
        this.manager = foundryManager;
        this.plugin = foundryPlugin;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (plugin.isPaintDisabled()) return null;

        TileObject tile = manager.getNextTaskObject();

        if (tile == null) return null;

        Color fillColor = manager.isTemperatureRight() ? ColorScheme.PROGRESS_COMPLETE_COLOR :
                ColorScheme.PROGRESS_ERROR_COLOR;

        Shape click = tile.getClickbox();
        if (click != null) {
            graphics.setColor(fillColor);
            graphics.draw(click);
            graphics.setColor(new Color(fillColor.getRed(), fillColor.getGreen(),
                    fillColor.getBlue(), 20));
            graphics.fill(click);
        }

        return null;
    }
}
