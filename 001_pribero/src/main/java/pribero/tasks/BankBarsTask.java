package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import javax.inject.Inject;

import net.unethicalite.api.items.Bank;

@TaskDesc(name = "Banking for bars", priority = 150)
public class BankBarsTask extends ConfiguredFoundryTask {

    @Inject
    public BankBarsTask(TaskContext ctx, SquirePribeRo plugin, SquireGiantsConfig cfg) {
        super(ctx, plugin, cfg);
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    @Override
    public boolean executeDefault() {
        if (isZero(context.hasSetupMould() ? 1 : 0)) return false;
        if (isZero(context.canBank() ? 1 : 0)) return false;
        if (isZero(Bank.isOpen() ? 1 : 0)) return false;
        if (isNonZero(foundry.getInventorySetup().matchesInventory() ? 1 : 0)) {
            Bank.close();
            return true;
        }
        if (isNonZero(Bank.isOpen() ? 1 : 0)) {
            foundry.getInventorySetup().withdraw();
            sleep(2);
            return true;
        }
        return false;
    }
}
