package pribero.tasks;

import gg.normetro.pribero.SquirePribeRo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;

public class ForgeTileOverlay extends Overlay
{
    private final TaskContext context;
    private final SquirePribeRo foundry;
    
    private static boolean isNotNull(final Object o)
    {
        return o != null;
    }
    
    private static boolean isNonZero(final int n)
    {
        return n != 0;
    }
    
    private static boolean isNull(final Object o)
    {
        return o == null;
    }
    
    public Dimension render(final Graphics2D graphics2D) {
        if (isNonZero(this.foundry.isPaintDisabled() ? 1 : 0)) {
            return null;
        }
        final TileObject object = this.context.getTargetObject();
        if (isNull(object)) {
            return null;
        }
        Color color;
        if (isNonZero(this.context.isReady() ? 1 : 0)) {
            color = ColorScheme.PROGRESS_COMPLETE_COLOR;
        }
        else {
            color = ColorScheme.PROGRESS_ERROR_COLOR;
        }
        final Shape clickbox = object.getClickbox();
        if (isNotNull(clickbox)) {
            graphics2D.setColor(color);
            graphics2D.draw(clickbox);
            graphics2D.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 20));
            graphics2D.fill(clickbox);
        }
        return null;
    }
    
    @Inject
    ForgeTileOverlay(final TaskContext context, final SquirePribeRo foundry) {
        super();
        this.context = context;
        this.foundry = foundry;
    }
}
