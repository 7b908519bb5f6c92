package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Making mould", priority = 10)
public class MouldMakingTask extends ConfiguredForgeTask {

	@Inject
	public MouldMakingTask(TaskContext context, SquirePribeRo foundry, SquireGiantsConfig config) {
		super(context, foundry, config);
	}

	@Override
	public boolean performStep() {
		if (context.hasSetupMould()) {
			return false;
		}

		// early return if we can't find the mould table
		TileObject mouldTable = TileObjects.getNearest(MOULD_TABLE_ID);
		if (mouldTable == null) {
			Log.info(MISSING_TABLE_LOG);
			return false;
		}

		if (!isPanelVisible()) {
			Log.info(OPEN_PANEL_LOG);
			mouldTable.interact(TABLE_ACTION);
			return true;
		}

		// set the forte mould
		if (Vars.getBit(MouldType.FORTE.getVarbit()) == 0) {
			Log.info(FORTE_LOG);
			if (!MouldType.FORTE.isOpen()) {
				MouldType.FORTE.openPage();
			} else {
				MouldType.FORTE.setBestMould();
			}
			return true;
		}

		// set the blade mould
		if (Vars.getBit(MouldType.BLADE.getVarbit()) == 0) {
			Log.info(BLADE_LOG);
			if (!MouldType.BLADE.isOpen()) {
				MouldType.BLADE.openPage();
			} else {
				MouldType.BLADE.setBestMould();
			}
			return true;
		}

		// set the tip mould
		if (Vars.getBit(MouldType.TIP.getVarbit()) == 0) {
			Log.info(TIP_LOG);
			if (!MouldType.TIP.isOpen()) {
				MouldType.TIP.openPage();
			} else {
				MouldType.TIP.setBestMould();
			}
			return true;
		}

		return false;
	}

	private boolean isPanelVisible() {
		return Widgets.isVisible(Widgets.get(MOULD_GROUP, MOULD_SCREEN));
	}

	private static final int MOULD_TABLE_ID = 44777;

	private static final String MISSING_TABLE_LOG = decodeXorBase64("", "");

	private static final String OPEN_PANEL_LOG = decryptAes("", "");

	private static final String TABLE_ACTION = decodeXorBase64("", "");

	private static final String FORTE_LOG = decryptDes("", "");

	private static final String BLADE_LOG = decryptDes("", "");

	private static final String TIP_LOG = decryptDes("", "");

	private static final int MOULD_GROUP = 718;

	private static final int MOULD_SCREEN = 2;

	private static String decryptDes(String input, String key) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			keyBytes = Arrays.copyOf(keyBytes, 8);

			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);

			byte[] decodedBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptAes(String input, String key) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);

			byte[] decodedBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// base64-decodes the input, then xors each char with the repeating key
	private static String decodeXorBase64(String input, String key) {
		String decoded = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
			StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return result.toString();
	}
}
