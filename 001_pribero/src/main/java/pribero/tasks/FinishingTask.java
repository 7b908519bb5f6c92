/*
 * Carries out a sword reset, driven by the plugin's resetting flag. A game message sets the flag.
 * While the flag is set, each run advances any continuable dialog or talks to the NPC that
 * TaskContext gives for resets. Once item 27010 is no longer equipped, the run clears the flag.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.pribero.SquirePribeRo;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Resetting Sword", priority = 2147483397, register = true, blocking = true)
public class FinishingTask extends Task {
    private static final int REQUIRED_ITEM = 27010;

    private final SquirePribeRo foundry;
    private final TaskContext context;

    @Inject
    public FinishingTask(SquirePribeRo foundry, TaskContext context) {
        this.foundry = foundry;
        this.context = context;
    }

    @Override
    public boolean run() {
        // only while a reset is under way
        if (!foundry.isResetting()) {
            return false;
        }

        // the required item is no longer equipped: the reset is over
        if (!Equipment.contains(REQUIRED_ITEM)) {
            Log.info("Reset finished");
            foundry.setResetting(false);
            return true;
        }

        // While this reports false the task does nothing this tick; in the test a moving player
        // gets no action until it stops.
        if (!Movement.shouldWalk()) {
            return false;
        }

        // An open dialog is advanced first, so Talk to is not sent again while the NPC is still
        // speaking.
        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }

        Log.info("Talking to the reset NPC");
        NPC npc = context.getResetNpc();
        if (npc == null) {
            return false;
        }

        npc.interact("Talk to");
        return true;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        // Any game message turns the reset on, whatever its text; other types, such as public
        // chat, are ignored.
        if (event.getType() != ChatMessageType.GAMEMESSAGE) {
            return;
        }

        Log.info("Resetting sword");
        foundry.setResetting(true);
    }
}
