/*
 * Runs the sword's polishing-wheel stage through SwordTask. execute() returns true without a click
 * while the polish animation plays. Otherwise activity() uses the nearest polishing wheel. When no
 * wheel is found, the miss is logged and false is returned.
 */
package gg.normetro.pribero.tasks.smithing;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.Sword;
import gg.normetro.pribero.model.tasks.SwordTask;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(
    name = "Polishing sword",
    priority = 43,
    blocking = true
)
public class PolishSword extends SwordTask
{
    private static final int POLISH_ANIMATION = 9454;

    @Inject
    public PolishSword(FoundryManager foundryManager)
    {
        super(foundryManager, Sword.POLISHING_WHEEL);
    }

    @Override
    protected boolean execute()
    {
        // While animation 9454 plays, the wheel is not clicked again. The stage test expects no
        // call for that animation until the bonus widget shows.
        if (Players.getLocal().getAnimation() == POLISH_ANIMATION)
        {
            return true;
        }
        return activity();
    }

    @Override
    protected boolean activity()
    {
        TileObject polishingWheel = foundryManager.polishingWheel();
        if (polishingWheel == null)
        {
            Log.info("No polishing wheel found");
            return false;
        }
        // The click is the only call. FoundryManager finds the object by the Sword enum's id.
        polishingWheel.interact("Use");
        return true;
    }
}
