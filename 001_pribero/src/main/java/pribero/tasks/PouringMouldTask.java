/*
 * Runs the polishing stage as a FoundryTask bound to the POLISH tool. While the player plays the
 * polishing animation, it reports the step handled without clicking again. Otherwise it uses the
 * nearest polishing wheel.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Polishing sword", priority = 43, blocking = true)
public class PouringMouldTask extends FoundryTask {
    private static final int POLISH_ANIMATION = 9454;

    @Inject
    public PouringMouldTask(TaskContext context) {
        super(context, ForgeTool.POLISH);
    }

    @Override
    protected boolean executeDefault() {
        if (Players.getLocal().getAnimation() == POLISH_ANIMATION) {
            return true;
        }
        return this.executeReady();
    }

    @Override
    protected boolean executeReady() {
        TileObject wheel = this.context.getPolishingWheel();
        if (wheel == null) {
            Log.info("No polishing wheel found");
            // No wheel is nearby, so nothing was clicked and the method reports false.
            return false;
        }
        wheel.interact("Use");
        return true;
    }
}
