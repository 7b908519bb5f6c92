/*
 * Finds the nearest tile object that offers the action in actions[1] and interacts with it using
 * actions[0], returning true only when such an object exists. The actions array is filled once,
 * when the class loads, by the static initializer through initActions. Each entry comes from one
 * of two decrypt helpers, and each helper yields null instead of throwing when it fails.
 */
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

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Picking up sword", priority = 300, blocking = true)
public class PickUpSwordTask extends ConfiguredForgeTask
{
	/**
	 * Index 1 is the action used to pick which object to find, and index 0 is the action sent in
	 * the interaction. Both are set before any performStep runs.
	 */
	private static String[] actions;

	@Inject
	public PickUpSwordTask(TaskContext ctx, SquirePribeRo plugin, SquireGiantsConfig cfg)
	{
		super(ctx, plugin, cfg);
	}

	@Override
	public boolean performStep()
	{
		final TileObject sword = TileObjects.getNearest(o -> o.hasAction(actions[1]));
		if (isNull(sword))
		{
			return false;
		}

		sword.interact(actions[0]);
		return true;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static void initActions()
	{
		actions = new String[]{
			decrypt("", ""),
			decryptDesTruncatedKey("", "")
		};
	}

	// Decrypts Base64 text with a key taken from the digest of keyString
	private static String decrypt(String encoded, String keyString)
	{
		try
		{
			// The whole digest of keyString is used as the key bytes, so the key length is the
			// digest length.
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			// The decrypted bytes are read back as UTF-8 text.
			return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Any failure, such as bad Base64, a wrong key or bad padding, prints the stack trace
			// and makes this entry of actions null.
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts Base64 text with DES, keyed by the first 8 digest bytes of keyString
	private static String decryptDesTruncatedKey(String encoded, String keyString)
	{
		try
		{
			// DES takes an 8-byte key, so Arrays.copyOf keeps the first 8 digest bytes. A shorter
			// digest would be padded with zero bytes.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs once at class load, so both entries are ready before the first call to performStep.
	 */
	static
	{
		PickUpSwordTask.initActions();
	}
}
