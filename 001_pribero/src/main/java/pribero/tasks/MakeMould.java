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
public class MakeMould extends ConfiguredFoundryTask {

	private boolean isMouldVisible() {
		return Widgets.isVisible(Widgets.get(718, 2));
	}

	@Override
	public boolean executeDefault() {
		if (isNonZero(context.hasSetupMould() ? 1 : 0)){
         return false;
      }
		TileObject mouldJig = TileObjects.getNearest(44777);

		if (isNull(mouldJig)){
         Log.info(stringConstants[intConstants[0]]);
         return false;
      }
		if (isZero(isMouldVisible() ? 1 : 0)) {
			Log.info(stringConstants[intConstants[1]]);
			mouldJig.interact(stringConstants[intConstants[3]]);
			return true;
		}

		if (isZero(Vars.getBit(MouldPart.FORTE.getVarbit()))) {
			Log.info(stringConstants[intConstants[4]]);

			if (isZero(MouldPart.FORTE.isSelected() ? 1 : 0)) {
				MouldPart.FORTE.select();
			} else {
            MouldPart.FORTE.chooseMould();
         }
			return true;
		}

		if (isZero(Vars.getBit(MouldPart.BLADE.getVarbit()))) {
			Log.info(stringConstants[intConstants[5]]);

			if (isZero(MouldPart.BLADE.isSelected() ? 1 : 0)) {
				MouldPart.BLADE.select();
			} else {
            MouldPart.BLADE.chooseMould();
         }
			return true;
		}

		if (isZero(Vars.getBit(MouldPart.TIP.getVarbit()))) {
			Log.info(stringConstants[intConstants[6]]);

			if (isZero(MouldPart.TIP.isSelected() ? 1 : 0)) {
				MouldPart.TIP.select();
			} else {
            MouldPart.TIP.chooseMould();
         }
			return true;
		}
		return false;
	}
	static {
		initIntConstants();
		initStringConstants();
	}
	private static void initIntConstants() {
		intConstants = new int[10];
		intConstants[0] = (0x92 ^ 0xB1) & ~(0xA2 ^ 0x81);
		intConstants[1] = " ".length();
		intConstants[2] = -"   ".length() & (~0x14 & 0xAEFF);
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 0x3D ^ 0x39;
		intConstants[6] = 8 ^ 0x6A ^ (0xCA ^ 0xAD);
		intConstants[7] = -(~0x1B58 & 0x3F59) & (~0x1020 & 0x36EE);
		intConstants[8] = 110 + 54 - 80 + 78 ^ 18 + 40 - -21 + 85;
		intConstants[9] = 0xCD ^ 0xC5;
	}
	private static boolean isZero(int n) {
         return n == 0;
      }
	private static boolean isLessThan(int value, int limit) {
         return value < limit;
      }
	private static void initStringConstants() {
		stringConstants = new String[intConstants[8]];
		stringConstants[intConstants[0]] = xorDecode("","");
stringConstants[intConstants[1]] = xorDecode("","");
stringConstants[intConstants[3]] = decryptWithKey("","");
stringConstants[intConstants[4]] = xorDecode("","");
stringConstants[intConstants[5]] = decryptWithKey("","");
stringConstants[intConstants[6]] = decryptDes("","");
	}
	private static boolean isNull(Object object) {

		return object == null;
	}
	private static boolean isNonZero(int i) {

		return i != 0;
	}

	private static int[] intConstants;
	private static String[] stringConstants;

	@Inject
	public MakeMould(TaskContext context, SquirePribeRo plugin, SquireGiantsConfig config) {
		super(context, plugin, config);
	}
	   private static String xorDecode(String encoded, String key) {
			encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
			StringBuilder stringBuilder = new StringBuilder();
			char[] keyChars = key.toCharArray();
			int n = "".length();
			char[] encodedChars = encoded.toCharArray();
			      int length = encodedChars.length;
			      int index = "".length();
			      while(isLessThan(index, length)) {
			         char c = encodedChars[index];
						stringBuilder.append((char)(c ^ keyChars[n % keyChars.length]));
			         "".length();
			         n += " ".length();
			         ++index;
			         "".length();
			         if (((0x2C ^ 0x78 ^ (0x7A ^ 1)) & (141 + 43 - 99 + 84 ^ 103 + 12 - 23 + 42 ^ -" ".length())) >= "   ".length()) {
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
						intConstants[9]),
				"DES"); //DES
		
		// Initialize the cipher
		Cipher cipher = Cipher.getInstance("DES"); //DES
		cipher.init(intConstants[3], secretKeySpec); // DECRYPT_MODE
		
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	} catch (Exception e) {
			e.printStackTrace();
		return null;
	}
	}
	private static String decryptWithKey(String encrypted, String key) {
		try {
			// Create a SecretKeySpec from the provided key
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			
			// Initialize the cipher
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[3], secretKeySpec); //DECRYPT_MODE
			
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}  catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
