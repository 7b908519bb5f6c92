package gg.normetro.pribero.tasks.swordless;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.tasks.SwordlessTask;

import javax.inject.Inject;

import net.unethicalite.api.items.Bank;

@TaskDesc(
        name = "Banking for bars",
        priority = 150)
public class GetBars extends SwordlessTask
{
	private static int[] intConstants;

	static {
		GetBars.initInts();
	}

	@Inject
	public GetBars(final FoundryManager foundryManager, final SquirePribeRo squirePribeRo,
			final SquireGiantsConfig squireGiantConfig) {
		super(foundryManager, squirePribeRo, squireGiantConfig);
	}

	// 0: false, 1: true, 2: sleep delay
	private static void initInts() {
		GetBars.intConstants = new int[3];
		GetBars.intConstants[0] = 0;
		GetBars.intConstants[1] = 1;
		GetBars.intConstants[2] = 2;
	}

	@Override
	public boolean execute() {
		if (GetBars.isZero(foundryManager.hasSetupMould() ? 1 : 0)) {
			return GetBars.intConstants[0] != 0;
		}
		if (GetBars.isZero(foundryManager.isCrucibleEmpty() ? 1 : 0)) {
			return GetBars.intConstants[0] != 0;
		}
		if (GetBars.isZero(Bank.isOpen() ? 1 : 0)) {
			return GetBars.intConstants[0] != 0;
		}
		if (GetBars.isNonZero(this.plugin.getInventorySetup().matchesInventory() ? 1 : 0)) {
			Bank.close();
			return GetBars.intConstants[1] != 0;
		}
		if (GetBars.isNonZero(Bank.isOpen() ? 1 : 0)) {
			this.plugin.getInventorySetup().withdraw();
			sleep(GetBars.intConstants[2]);
			return GetBars.intConstants[1] != 0;
		}
		return GetBars.intConstants[0] != 0;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}
}
