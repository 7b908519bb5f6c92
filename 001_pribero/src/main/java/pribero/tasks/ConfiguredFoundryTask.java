/*
 * Base for foundry tasks that should act only while no sword is held and the local player is
 * standing still. run filters out those two cases and otherwise hands control to the subclass's
 * executeDefault. Both early exits return false, because constants[0] works out to 0x40 & ~0x40 =
 * 0.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import javax.inject.Inject;

import net.unethicalite.api.entities.Players;

public abstract class ConfiguredFoundryTask extends Task
{
    private static int[] constants;
    /**
     * Taken from constants[1], which is ~0x1016 & 0xBEFE = 0xAEE8, and set once in the static
     * block.
     */
    protected static final int WAIT_TICKS;
    protected final TaskContext context;
    protected final SquirePribeRo foundry;
    protected final SquireGiantsConfig config;
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    public boolean run() {
        if (isNonZero(this.context.hasSword() ? 1 : 0)) {
            return ConfiguredFoundryTask.constants[0] != 0;
        }
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
            return ConfiguredFoundryTask.constants[0] != 0;
        }
        return this.executeDefault();
    }
    
    public abstract boolean executeDefault();
    
    @Inject
    public ConfiguredFoundryTask(final TaskContext context, final SquirePribeRo foundry, final SquireGiantsConfig config) {
        this.context = context;
        this.foundry = foundry;
        this.config = config;
    }
    
    private static void initConstants() {
        (constants = new int[2])[0] = ((0x2F ^ 0x6F) & ~(0x3C ^ 0x7C));
        ConfiguredFoundryTask.constants[1] = (~0x1016 & 0xBEFE);
    }
    
    static {
        // initConstants must run first, because WAIT_TICKS reads from the array it creates.
        initConstants();
        WAIT_TICKS = ConfiguredFoundryTask.constants[1];
    }
}
