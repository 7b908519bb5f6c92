package gg.normetro.pribero.tasks.swordless;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.manager.MouldHelper;
import gg.normetro.pribero.model.tasks.SwordlessTask;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(
        name = "Filling crucible",
        priority = 150)
public class FillCrucible extends SwordlessTask
{
	private static String[] stringConstants;
	private static int[] intConstants;

	static {
		FillCrucible.initInts();
		FillCrucible.initStrings();
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	// 0: false / first index, 1: true / array length, 2: crucible object id, 3: sleep delay
	private static void initInts() {
		intConstants = new int[4];
		FillCrucible.intConstants[0] = 0;
		FillCrucible.intConstants[1] = 1;
		FillCrucible.intConstants[2] = 44776;
		FillCrucible.intConstants[3] = 4;
	}

	private static void initStrings() {
		FillCrucible.stringConstants = new String[intConstants[1]];
		FillCrucible.stringConstants[intConstants[0]] = decryptString("", "");
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decryptString(final String data, final String password) {
		final String s2 = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = password.toCharArray();
		int index = intConstants[0];
		final char[] charArray2 = s2.toCharArray();
		for (int length = charArray2.length, i = intConstants[0]; isLessThan(i, length); ++i) {
			final char c = charArray2[i];
			sb.append((char) (c ^ charArray[index % charArray.length]));
			"".length();
			++index;
			"".length();
			if ((0x35 ^ 0x7b ^ (0x49 ^ 2)) == 0) {
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	@Inject
	public FillCrucible(final FoundryManager foundryManager, final SquirePribeRo squirePribeRo,
			final SquireGiantsConfig squireGiantConfig) {
		super(foundryManager, squirePribeRo, squireGiantConfig);
	}

	@Inject
	private MouldHelper mouldHelper;

	@Override
	public boolean execute() {
		if (FillCrucible.isNonZero(foundryManager.isCrucibleFilled() ? 1 : 0)) {
			return FillCrucible.intConstants[0] != 0;
		}
		if (FillCrucible.isNonZero(this.mouldHelper.isMouldWidgetVisible() ? 1 : 0)) {
			return FillCrucible.intConstants[0] != 0;
		}
		if (FillCrucible.isNonZero(Bank.isOpen() ? 1 : 0)) {
			return FillCrucible.intConstants[0] != 0;
		}
		final TileObject crucible = TileObjects.getNearest(new int[]{FillCrucible.intConstants[2]});
		if (FillCrucible.isNull(crucible)) {
			return FillCrucible.intConstants[0] != 0;
		}
		if (FillCrucible.isZero(Inventory.contains(new int[]{this.config.primaryBar().getItemId()}) ? 1 : 0) && FillCrucible.isZero(Inventory.contains(new int[]{this.config.secondaryBar().getItemId()}) ? 1 : 0)) {
			return FillCrucible.intConstants[0] != 0;
		}
		if (FillCrucible.isNonZero(Production.isOpen() ? 1 : 0)) {
			if (FillCrucible.isNonZero(Inventory.contains(new int[]{this.config.primaryBar().getItemId()}) ? 1 : 0)) {
				Production.chooseOption(this.config.primaryBar().getProductionSetting());
				sleep(FillCrucible.intConstants[3]);
				return FillCrucible.intConstants[1] != 0;
			}
			if (FillCrucible.isNonZero(Inventory.contains(new int[]{this.config.secondaryBar().getItemId()}) ? 1 : 0)) {
				Production.chooseOption(this.config.secondaryBar().getProductionSetting());
				sleep(FillCrucible.intConstants[3]);
				return FillCrucible.intConstants[1] != 0;
			}
		}
		crucible.interact(FillCrucible.stringConstants[FillCrucible.intConstants[0]]);
		return FillCrucible.intConstants[1] != 0;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}
}
