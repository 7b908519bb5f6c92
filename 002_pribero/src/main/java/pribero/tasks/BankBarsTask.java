package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import javax.inject.Inject;

import net.unethicalite.api.items.Bank;

@TaskDesc(name = "Banking for bars", priority = 150)
public class BankBarsTask extends ConfiguredForgeTask {

	@Inject
	public BankBarsTask(TaskContext context, SquirePribeRo foundry, SquireGiantsConfig config) {
		super(context, foundry, config);
	}

	@Override
	public boolean performStep() {
		if (!context.hasSetupMould()) {
			return false;
		}

		if (!context.isCrucibleEmpty()) {
			return false;
		}

		if (!Bank.isOpen()) {
			return false;
		}

		if (foundry.getInventorySetup().matchesInventory()) {
			Bank.close();
			return true;
		}

		// if the inventory isnt already set up, set it up
		if (Bank.isOpen()) {
			foundry.getInventorySetup().withdraw();
			sleep(2);
			return true;
		}

		return false;
	}
}
