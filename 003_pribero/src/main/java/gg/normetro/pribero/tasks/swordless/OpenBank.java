package gg.normetro.pribero.tasks.swordless;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.tasks.SwordlessTask;

import javax.inject.Inject;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Opening bank")
public class OpenBank extends SwordlessTask
{
	private static int[] intConstants;

	static {
		OpenBank.initInts();
	}

	@Inject
	public OpenBank(final FoundryManager foundryManager, final SquirePribeRo squirePribeRo,
			final SquireGiantsConfig squireGiantConfig) {
		super(foundryManager, squirePribeRo, squireGiantConfig);
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	@Override
	public boolean execute() {
		if (OpenBank.isZero(foundryManager.hasSetupMould() ? 1 : 0)) {
			return OpenBank.intConstants[0] != 0;
		}
		if (OpenBank.isZero(this.foundryManager.isCrucibleEmpty() ? 1 : 0)) {
			return OpenBank.intConstants[0] != 0;
		}
		if (OpenBank.isNonZero(Inventory.contains(new int[]{this.config.primaryBar().getItemId()}) ? 1 : 0)) {
			if (OpenBank.isNonZero(Inventory.contains(new int[]{this.config.secondaryBar().getItemId()}) ? 1 : 0)) {
				return OpenBank.intConstants[0] != 0;
			}
		}
		if (!OpenBank.isZero(Bank.isOpen() ? 1 : 0)) {
			return OpenBank.intConstants[0] != 0;
		}
		Bank.open();
		return OpenBank.intConstants[1] != 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	// 0: false, 1: true
	private static void initInts() {
		OpenBank.intConstants = new int[2];
		OpenBank.intConstants[0] = 0;
		OpenBank.intConstants[1] = 1;
	}
}
