/*
 * Base for tool-bound foundry steps. run acts only when the context's current tool is the same
 * ForgeTool instance passed to the constructor, the stage index is not -1, a sword is held and the
 * context is ready. It then calls executeReady when the context says to interact, or
 * executeDefault once the player has stopped moving. Every other case returns false.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.Task;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.entities.Players;

public abstract class FoundryTask extends Task
{
    private static int[] constants;
    protected final TaskContext context;
    protected final ForgeTool tool;
    protected final Client client;
    
    @Inject
    public FoundryTask(final TaskContext context, final ForgeTool tool) {
        this.context = context;
        // The client is read once from the context here and is reused for each shouldInteract call
        // in run.
        this.client = context.getClient();
        this.tool = tool;
    }
    
    private static boolean isNotSame(final Object o, final Object o2) {
        return o != o2;
    }
    
    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    protected abstract boolean executeReady();
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    protected abstract boolean executeDefault();
    
    private static void initConstants() {
        (constants = new int[2])[0] = ((0x82 ^ 0x9E) & ~(0x5A ^ 0x46));
        // constants[0] is 0x1C & ~0x1C = 0, the false result of every early return; constants[1]
        // is -1, the stage index that run treats as nothing to do.
        FoundryTask.constants[1] = -" ".length();
    }
    
    public boolean run() {
        if (isNotSame(this.context.getCurrentTool(), this.tool)) {
            return FoundryTask.constants[0] != 0;
        }
        if (isEqual(this.context.getStageIndex(), FoundryTask.constants[1])) {
            return FoundryTask.constants[0] != 0;
        }
        if (isZero(this.context.hasSword() ? 1 : 0)) {
            return FoundryTask.constants[0] != 0;
        }
        if (isZero(this.context.isReady() ? 1 : 0)) {
            return FoundryTask.constants[0] != 0;
        }
        // This is checked before the movement test, so executeReady can run while the player is
        // still moving.
        if (isNonZero(this.context.shouldInteract(this.client) ? 1 : 0)) {
            return this.executeReady();
        }
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
            return FoundryTask.constants[0] != 0;
        }
        return this.executeDefault();
    }
    
    static {
        initConstants();
    }
}
