package pribero.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import javax.inject.Inject;

import net.unethicalite.api.entities.Players;

public abstract class ConfiguredForgeTask extends Task
{
    protected static final int CRUCIBLE_ID = 44776;
    protected final TaskContext context;
    protected final SquirePribeRo foundry;
    protected final SquireGiantsConfig config;
    
    private static boolean isNonZero(final int n)
    {
        return n != 0;
    }
    
    public abstract boolean performStep();
    
    @Override
    public boolean run() {
        if (isNonZero(this.context.hasSword() ? 1 : 0)) {
            return false;
        }
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
            return false;
        }
        return this.performStep();
    }
    
    @Inject
    public ConfiguredForgeTask(final TaskContext context, final SquirePribeRo foundry, final SquireGiantsConfig config) {
        super();
        this.context = context;
        this.foundry = foundry;
        this.config = config;
    }
}
