package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Pouring crucible", priority = 200)
public class PouringCrucibleTask extends ConfiguredFoundryTask {
    private static final WorldPoint destination = new WorldPoint(3369, 11489, 0);
    // While this varbit is set, the player first walks to the pouring spot
    private static final int varbit = 13913;

    private static String[] initstrings() {
        return new String[]{"", ""};
    }

    private static int[] flags() {
        return new int[]{"".length(), " ".length(), "  ".length()};
    }

    @Inject
    public PouringCrucibleTask(TaskContext ctx, SquirePribeRo plugin, SquireGiantsConfig config) {
        super(ctx, plugin, config);
    }

    @Override
    public boolean executeDefault() {
        int n = flags()[context.hasSetupMould() ? 1 : 0];
        if (n == 0) return false;

        n = flags()[net.unethicalite.api.entities.Players.getLocal().isAnimating() ? 1 : 0];
        if (n != 0) return false;

        n = flags()[net.unethicalite.api.game.Vars.getBit(varbit) != 0 ? 1 : 0];
        if (n != 0) {
            n = flags()[net.unethicalite.api.entities.Players.getLocal().getWorldLocation().equals(destination) ? 1 : 0];
            if (n == 0) {
                net.unethicalite.api.movement.Movement.setDestination(destination);
                return true;
            }
        }

        final TileObject crucible = TileObjects.getNearest(it -> {
            int matches = flags()[it.getId() == 44776 ? 1 : 0];
            if (matches != 0) {
                matches = flags()[it.hasAction(initstrings()[flags()[" ".length()]]) ? 1 : 0];
                if (matches != 0) {
                    return true;
                }
            }
            return false;
        });

        n = flags()[crucible == null ? 1 : 0];
        if (n != 0) {
            return false;
        }

        crucible.interact(initstrings()[flags()[0]]);

        return true;
    }
}
