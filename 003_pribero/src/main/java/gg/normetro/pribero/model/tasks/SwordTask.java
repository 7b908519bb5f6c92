package gg.normetro.pribero.model.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.Sword;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.entities.Players;

public abstract class SwordTask extends Task {

    protected final FoundryManager foundryManager;
    protected final Sword sword;
    protected final Client client;

    @Inject
    public SwordTask(FoundryManager manager, Sword sword) {
        this.foundryManager = manager;
        this.client = manager.getClient();
        this.sword = sword;
    }

    @Override
    public boolean run() {
        // the current sword task differs from this one
        if (foundryManager.getSwordTask() != sword) return false;

        // no optimal temperature known
        if (foundryManager.getOptimalTemperature() == -1) return false;

        // not making swords
        if (!foundryManager.isMakingSword()) return false;

        // not in optimal temperature zone
        if (!foundryManager.isTemperatureRight()) return false;

        // hit bonus is active
        if (foundryManager.hitBonusActive(client)) return activity();

        // don't trigger when moving
        if (Players.getLocal().isMoving()) return false;

        return execute();
    }

    /**
     * Executed once all base-level checks are passed
     *
     * @return successful execution
     */
    protected abstract boolean execute();

    /**
     * Triggered while the hit bonus is active.
     *
     * @return successful execution
     */
    protected abstract boolean activity();
}
