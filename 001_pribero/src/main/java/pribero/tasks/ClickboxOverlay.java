/*
 * Draws the clickbox of the object that the shared TaskContext currently highlights. The outline
 * and fill are green when the context reports ready and red otherwise. Nothing is drawn while the
 * plugin's paint is disabled or when no object is highlighted. render returns null on every path,
 * so the overlay reports no size of its own.
 */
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

public class ClickboxOverlay extends Overlay
{
    private final TaskContext context;
    /**
     * Holds one value, the alpha of the fill: 0x2E ^ 0x3A = 0x14, so the fill uses alpha 20 out of
     * 255 beneath an opaque outline.
     */
    private static int[] constants;
    private final SquirePribeRo foundry;
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    @Inject
    ClickboxOverlay(final TaskContext context, final SquirePribeRo foundry) {
        this.context = context;
        this.foundry = foundry;
    }
    
    public Dimension render(final Graphics2D graphics2D) {
        if (isNonZero(this.foundry.isPaintDisabled() ? 1 : 0)) {
            return null;
        }
        final TileObject object = this.context.getHighlightedObject();
        if (isNull(object)) {
            return null;
        }
        final Color color;
        if (isNonZero(this.context.isReady() ? 1 : 0)) {
            color = ColorScheme.PROGRESS_COMPLETE_COLOR;
            "".length();
            if (((0x84 ^ 0x89 ^ (0x5E ^ 0x17)) & (0x19 ^ 0x21 ^ (0xD7 ^ 0xAB) ^ -" ".length())) != 0x0) {
                return null;
            }
        }
        else {
            color = ColorScheme.PROGRESS_ERROR_COLOR;
        }
        // getClickbox may yield null, and drawing is then skipped rather than passing null to
        // Graphics2D.
        final Shape clickbox = object.getClickbox();
        if (isNotNull(clickbox)) {
            graphics2D.setColor(color);
            graphics2D.draw(clickbox);
            // Keeps the outline's red, green and blue channels and replaces only the alpha, so the
            // fill is a faint tint of the same colour.
            graphics2D.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), ClickboxOverlay.constants[0]));
            graphics2D.fill(clickbox);
        }
        return null;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static void initConstants() {
        (constants = new int[1])[0] = (0x2E ^ 0x3A);
    }
    
    static {
        initConstants();
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
}
