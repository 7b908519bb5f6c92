package gg.normetro.pribero.tasks.swordless;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.MouldType;
import gg.normetro.pribero.model.tasks.SwordlessTask;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Making mould",
        priority = 10)
public class MakeMould extends SwordlessTask
{
	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		MakeMould.initInts();
		MakeMould.initStrings();
	}

	// 0: false / first index, 1: true / array length, 2: mould object id, 3: widget group, 4: widget child
	private static void initInts() {
		intConstants = new int[5];
		MakeMould.intConstants[0] = 0;
		MakeMould.intConstants[1] = 1;
		MakeMould.intConstants[2] = 44777;
		MakeMould.intConstants[3] = 718;
		MakeMould.intConstants[4] = 2;
	}

	@Inject
	public MakeMould(final FoundryManager foundryManager, final SquirePribeRo squirePribeRo,
			final SquireGiantsConfig squireGiantConfig) {
		super(foundryManager, squirePribeRo, squireGiantConfig);
	}

	private static void initStrings() {
		MakeMould.stringConstants = new String[MakeMould.intConstants[1]];
		MakeMould.stringConstants[MakeMould.intConstants[0]] = decryptString("", "");
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private boolean isMouldWidgetVisible() {
		return Widgets.isVisible(Widgets.get(MakeMould.intConstants[3], MakeMould.intConstants[4]));
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	@Override
	public boolean execute() {
		if (MakeMould.isNonZero(foundryManager.hasSetupMould() ? 1 : 0)) {
			return MakeMould.intConstants[0] != 0;
		}
		final TileObject mouldJig = TileObjects.getNearest(new int[]{MakeMould.intConstants[2]});
		if (MakeMould.isNull(mouldJig)) {
			return MakeMould.intConstants[0] != 0;
		}
		if (MakeMould.isZero(this.isMouldWidgetVisible() ? 1 : 0)) {
			mouldJig.interact(MakeMould.stringConstants[MakeMould.intConstants[0]]);
			return MakeMould.intConstants[1] != 0;
		}
		if (MakeMould.isZero(Vars.getBit(MouldType.FORTE.getSelectionVarbit()))) {
			if (MakeMould.isNonZero(MouldType.FORTE.isOpen() ? 1 : 0)) {
				MouldType.FORTE.setBestMould();
				return MakeMould.intConstants[1] != 0;
			}
			MouldType.FORTE.openPage();
			return MakeMould.intConstants[0] != 0;
		}
		else if (MakeMould.isZero(Vars.getBit(MouldType.BLADE.getSelectionVarbit()))) {
			if (MakeMould.isNonZero(MouldType.BLADE.isOpen() ? 1 : 0)) {
				MouldType.BLADE.setBestMould();
				return MakeMould.intConstants[1] != 0;
			}
			MouldType.BLADE.openPage();
			return MakeMould.intConstants[0] != 0;
		}
		else {
			if (MakeMould.isZero(Vars.getBit(MouldType.TIP.getSelectionVarbit()))) {
				if (MakeMould.isNonZero(MouldType.TIP.isOpen() ? 1 : 0)) {
					MouldType.TIP.setBestMould();
					return MakeMould.intConstants[1] != 0;
				}
				MouldType.TIP.openPage();
				return MakeMould.intConstants[0] != 0;
			}
			return MakeMould.intConstants[0] != 0;
		}
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decryptString(final String data, final String key) {
		final String s3 = new String(
				Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = key.toCharArray();
		int n = MakeMould.intConstants[0];
		final char[] charArray2 = s3.toCharArray();
		for (int length = charArray2.length, i = MakeMould.intConstants[0]; isLessThan(i, length); ++i) {
			final char c = charArray2[i];
			sb.append((char) (c ^ charArray[n % charArray.length]));
			"".length();
			++n;
			"".length();
			if ("   ".length() == 0) {
				return null;
			}
		}
		return String.valueOf(sb);
	}
}
