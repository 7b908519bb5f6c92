package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Getting commission", priority = Integer.MAX_VALUE - 50, blocking = true)
public class CommissionTask extends ConfiguredForgeTask {

	@Inject
	public CommissionTask(TaskContext context, SquirePribeRo foundry, SquireGiantsConfig config) {
		super(context, foundry, config);
	}

	@Override
	public boolean performStep() {

		if (context.hasCommission()) {
			return false;
		}

		// pick the dialog option when it is offered
		if (Dialog.hasOption(OFFERED_OPTION)) {
			Dialog.chooseOption(CHOSEN_OPTION);
			return true;
		}

		NPC kovac = context.getNpc();
		if (kovac == null) {
			return false;
		}

		kovac.interact(NPC_ACTION);
		return true;
	}

	private static final String OFFERED_OPTION = decryptDes("", "");

	private static final String CHOSEN_OPTION = decryptAes("", "");

	private static final String NPC_ACTION = decryptAes("", "");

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
}
