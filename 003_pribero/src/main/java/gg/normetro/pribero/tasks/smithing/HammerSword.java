/*
 * Runs the sword's trip-hammer stage through SwordTask. execute() reports success without clicking
 * again while the hammer animation plays. Otherwise activity() uses the nearest trip hammer. A
 * missing trip hammer is logged and reported as false.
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
    name = "Hammering sword",
    priority = 100,
    blocking = true
)
public class HammerSword extends SwordTask
{
    private static final int HAMMER_ANIMATION = 9455;

    @Inject
    public HammerSword(FoundryManager foundryManager)
    {
        super(foundryManager, Sword.TRIP_HAMMER);
    }

    @Override
    protected boolean execute()
    {
        // While animation 9455 plays, the task returns true without a new click, so the stage is
        // not restarted mid-swing.
        if (Players.getLocal().getAnimation() == HAMMER_ANIMATION)
        {
            return true;
        }
        return activity();
    }

    @Override
    protected boolean activity()
    {
        TileObject tripHammer = foundryManager.tripHammer();
        if (tripHammer == null)
        {
            Log.info("No trip hammer found");
            return false;
        }
        // Returns true once the trip hammer is used; the heat checks happen elsewhere.
        tripHammer.interact("Use");
        return true;
    }
}
