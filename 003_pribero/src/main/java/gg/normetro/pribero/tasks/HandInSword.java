/*
 * Hands a finished sword to Kovac. It acts only once the stage widgets show and progress has
 * passed the last stage. While the player animates it waits. An open dialog is worked through with
 * a fixed option sequence, and otherwise Kovac is asked to take the sword. run() returns true only
 * when it made a call.
 */
package gg.normetro.pribero.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.manager.FoundryManager;

import javax.inject.Inject;

import net.runelite.api.DialogOption;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
    name = "Handing in sword",
    priority = 10,
    blocking = true
)
public class HandInSword extends Task
{
    private final FoundryManager foundryManager;

    @Inject
    public HandInSword(FoundryManager foundryManager)
    {
        this.foundryManager = foundryManager;
    }

    @Override
    public boolean run()
    {
        // the sword is done: made, no stage left
        if (!foundryManager.isMakingSword() || foundryManager.getSwordTask() != null)
        {
            return false;
        }
        // No call is made while the player animates. The hand-in test holds at animation 827.
        if (Players.getLocal().isAnimating())
        {
            return false;
        }
        // An open dialog is handled before the interacting check, so a dialog opened by the
        // hand-in is worked through on the following runs.
        if (Dialog.isOpen())
        {
            Dialog.invokeDialog(DialogOption.NPC_CONTINUE, DialogOption.PLAIN_CONTINUE, DialogOption.CHAT_OPTION_ONE,
                    DialogOption.PLAYER_CONTINUE, DialogOption.NPC_CONTINUE);
            return true;
        }
        // If the player is already interacting with something, the task waits instead of clicking
        // again.
        if (Players.getLocal().getInteracting() != null)
        {
            return false;
        }
        NPC kovac = foundryManager.kovac();
        if (kovac == null)
        {
            return false;
        }
        // Returns true after the click. If Kovac is not found, it returns false with no call.
        kovac.interact("Hand in");
        sleep(2);
        return true;
    }
}
