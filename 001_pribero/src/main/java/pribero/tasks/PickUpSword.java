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
public class PickUpSword extends ConfiguredFoundryTask {

	@Override
	public boolean executeDefault() {
		TileObject crucible = TileObjects.getNearest(object -> object.hasAction(stringConstants[intConstants[1]]));

		if (isNull(crucible)){
         return false;
      }

		crucible.interact(stringConstants[intConstants[0]]);
		return true;
	}
	static {
		initIntConstants();
		initStringConstants();}
	private static void initStringConstants() {
		stringConstants = new String[intConstants[2]];
		stringConstants[intConstants[0]] = decryptDes("","");
		stringConstants[intConstants[1]] = xorDecode("","");
		
	}
	private static boolean isNull(Object object) {

		return object == null;
	}
	private static int[] intConstants;
	private static boolean isLessThan(int value, int limit) {
         return value < limit;
      }

	private static void initIntConstants() {
		intConstants = new int[4];
		intConstants[0] = (0x4F ^ 0x7F ^ (0xD8 ^ 0xBD)) & (0x5E ^ 9 ^ "  ".length() ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = 0x50 ^ 0x58;
	}

	private static String[] stringConstants;

	@Inject
	public PickUpSword(TaskContext context, SquirePribeRo plugin, SquireGiantsConfig config) {
		super(context, plugin, config);
	}
	   private static String xorDecode(String encoded, String key) {
			encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
			StringBuilder stringBuilder = new StringBuilder();
			char[] keyChars = key.toCharArray();
			int value = "".length();
			char[] encodedChars = encoded.toCharArray();
			      int length = encodedChars.length;
			      int index = "".length();
			      while(isLessThan(index, length)) {
			         char c = encodedChars[index];
	            stringBuilder.append((char)(c ^ keyChars[value % keyChars.length]));
						"".length();
			         value += " ".length();
			         ++index;
			         "".length();
			         if (-"  ".length() >= 0) {
			            return null;
			         }
			      }
	      return String.valueOf(stringBuilder);
	   }
	private static String decryptDes(String encrypted, String key) {
		try {
		// Create a SecretKeySpec from the provided key
		SecretKeySpec secretKeySpec = new SecretKeySpec(
				Arrays.copyOf(
						MessageDigest.getInstance("")
								.digest(key.getBytes(StandardCharsets.UTF_8)),
						intConstants[3]),
				"DES"); //DES
		
		// Initialize the cipher
		Cipher cipher = Cipher.getInstance("DES"); //DES
		cipher.init(intConstants[2], secretKeySpec); //DECRYPT_MODE
		
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	} catch (Exception e) {
			e.printStackTrace();
		return null;
	}
	}
}
