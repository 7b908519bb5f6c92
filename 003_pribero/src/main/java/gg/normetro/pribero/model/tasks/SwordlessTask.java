package gg.normetro.pribero.model.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;

import javax.inject.Inject;

import net.unethicalite.api.entities.Players;

public abstract class SwordlessTask extends Task {

    protected final FoundryManager foundryManager;
    protected final SquirePribeRo plugin;
    protected final SquireGiantsConfig config;
    protected static final int CRUCIBLE = 44776;

    @Inject
    public SwordlessTask(FoundryManager manager, SquirePribeRo plugin,
                         SquireGiantsConfig config) {
        this.foundryManager = manager;
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * Executed once all base-level checks are passed
     *
     * @return successful execution
     */
    public abstract boolean execute();

    @Override
    public boolean run() {
        // interfering task
        if (foundryManager.isMakingSword()) return false;

        // don't trigger when moving
        if (Players.getLocal().isMoving()) return false;

        // after all checks were passed its time for execution
        return execute();
    }
}
