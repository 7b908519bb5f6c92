/*
 * Opens the bank only when every precondition holds: the mould is set up, the crucible is empty,
 * at least one of the two configured bar types is missing from the inventory, and the bank is
 * closed. Each failed check returns false and does nothing. Returning true reports that an open
 * request was issued this step.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import javax.inject.Inject;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Opening bank", priority = 50)
public class OpenBankTask extends ConfiguredForgeTask
{
	@Inject
	public OpenBankTask(TaskContext ctx, SquirePribeRo plugin, SquireGiantsConfig cfg)
	{
		super(ctx, plugin, cfg);
	}

	@Override
	public boolean performStep()
	{
		if (isZero(context.hasSetupMould() ? 1 : 0))
		{
			return false;
		}

		if (isZero(context.isCrucibleEmpty() ? 1 : 0))
		{
			return false;
		}

		// Both bar types already carried, nothing to fetch
		if (isNonZero(Inventory.contains(new int[]{config.primaryBar().getItemId()}) ? 1 : 0) &&
			isNonZero(Inventory.contains(new int[]{config.secondaryBar().getItemId()}) ? 1 : 0))
		{
			return false;
		}

		// If the bank is already open, this task reports no work and leaves the step to others.
		if (isZero(Bank.isOpen() ? 1 : 0))
		{
			Bank.open();
			return true;
		}

		return false;
	}

	/**
	 * Booleans reach these helpers as 1 or 0, so isNonZero means true and isZero means false.
	 */
	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	private static boolean isZero(int iArg)
	{
		return iArg == 0;
	}
}
