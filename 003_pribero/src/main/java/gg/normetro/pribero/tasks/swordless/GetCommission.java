package gg.normetro.pribero.tasks.swordless;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.tasks.SwordlessTask;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Getting commission",
        priority = 1,
        blocking = true)
public class GetCommission extends SwordlessTask
{
	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		GetCommission.initInts();
		GetCommission.initStrings();
	}

	@Inject
	public GetCommission(final FoundryManager foundryManager, final SquirePribeRo squirePribeRo,
			final SquireGiantsConfig squireGiantConfig) {
		super(foundryManager, squirePribeRo, squireGiantConfig);
	}

	private static void initStrings() {
		GetCommission.stringConstants = new String[intConstants[1]];
		GetCommission.stringConstants[intConstants[0]] = decryptString("", "");
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static String decryptString(final String data, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), GetCommission.intConstants[2]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(GetCommission.intConstants[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean execute() {
		if (GetCommission.isNonZero(foundryManager.hasCommission() ? 1 : 0)) {
			return GetCommission.intConstants[0] != 0;
		}
		if (GetCommission.isNonZero(Dialog.isOpen() ? 1 : 0)) {
			return GetCommission.intConstants[0] != 0;
		}
		final NPC kovac = this.foundryManager.kovac();
		if (GetCommission.isNull(kovac)) {
			return GetCommission.intConstants[0] != 0;
		}
		kovac.interact(GetCommission.stringConstants[GetCommission.intConstants[0]]);
		return GetCommission.intConstants[1] != 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	// 0: false / first index, 1: true / array length, 2: DES key length, 3: Cipher.DECRYPT_MODE
	private static void initInts() {
		GetCommission.intConstants = new int[4];
		GetCommission.intConstants[0] = 0;
		GetCommission.intConstants[1] = 1;
		GetCommission.intConstants[2] = 8;
		GetCommission.intConstants[3] = 2;
	}
}
