package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import javax.inject.Inject;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Opening bank", priority = 50)
public class OpenBank extends ConfiguredFoundryTask {

	@Inject
	public OpenBank(TaskContext context, SquirePribeRo plugin, SquireGiantsConfig config) {
		super(context, plugin, config);
	}

	@Override
	public boolean executeDefault() {

		if (isZero(context.hasSetupMould() ? 1 : 0)){
         return false;
      }
		if (isZero(context.canBank() ? 1 : 0)){
         return false;
      }
		if (isNonZero(Inventory.contains(config.primaryBar().getItemId()) ? 1 : 0) && isNonZero(Inventory.contains(config.secondaryBar().getItemId()) ? 1 : 0)){
         return false;
      }
		if (isZero(Bank.isOpen() ? 1 : 0)) {
			Bank.open();
         "".length();
			return true;
		}
		return false;
	}
	static {
		initIntConstants();
	}
	private static void initIntConstants() {
		intConstants = new int[2];
		intConstants[0] = (0x8F ^ 0x81 ^ (0x7D ^ 0x5A)) & (9 ^ 0x2F ^ (0x62 ^ 0x6D) ^ -" ".length());
		intConstants[1] = " ".length();
	}
	private static boolean isZero(int n) {

		return n == 0;
	}
	private static boolean isNonZero(int i) {

		return i != 0;
	}

	private static int[] intConstants;
}
