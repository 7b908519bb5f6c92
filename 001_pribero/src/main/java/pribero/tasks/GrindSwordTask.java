/*
 * Drives the grindstone step. While the local player already shows animation 9454, the task just
 * returns true. Otherwise it asks the shared context for the grindstone and interacts with it, or
 * logs a message and returns false when there is none. The static block fills the constants table
 * first, then builds the message strings from it, then reads the animation value, so that order
 * must be kept.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Grinding sword", priority = 100, blocking = true)
public class GrindSwordTask extends FoundryTask {
   /**
    * Compared in executeDefault against the local player's current animation.
    */
   private static final int grindstoneAnimation;
   private static String[] messages;
   private static int[] constants;

   private static boolean isEqual(int left, int right) {
      return left == right;
   }

   private static void initStrings() {
      // The array size and both slot indexes come from constants, so initConstants must already
      // have run.
      messages = new String[constants[3]];
      messages[constants[2]] = xorDecode("", "");
      messages[constants[1]] = decryptString("", "");
   }

   private static boolean isLess(int left, int right) {
      return left < right;
   }

   private static void initConstants() {
      constants = new int[4];
      constants[0] = 9454;
      constants[1] = 1;
      constants[2] = 0;
      constants[3] = 2;
   }

   private static String decryptString(String encrypted, String key) {
       try {
           SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                   .digest(key.getBytes(StandardCharsets.UTF_8)), "");
           Cipher cipher = Cipher.getInstance("");
           // Mode 2 is Cipher.DECRYPT_MODE, and the key is the digest of the key text; on any
           // failure the stack trace is printed and null is returned.
           cipher.init(constants[3], secretKey);
           return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                   StandardCharsets.UTF_8);
       } catch (Exception e) {
           e.printStackTrace();
           return null;
       }
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   @Override
   protected boolean executeDefault() {
      // A match means the grinding animation is already playing, so no new interaction is sent.
      if (isEqual(Players.getLocal().getAnimation(), grindstoneAnimation)) {
         return constants[1] != 0;
      } else {
         return this.executeReady();
      }
   }

   private static String xorDecode(String encoded, String keyText) {
       encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

       StringBuilder bldr = new StringBuilder();

       char[] key = keyText.toCharArray();
       // counter starts at 0 and rises with i, so each char uses key index i modulo key length;
       // with a 3-char key, char 4 is XORed with key[1].
       int counter = constants[2];
       char[] encrypted = encoded.toCharArray();
       int length = encrypted.length;

       for(int i = constants[2]; isLess(i, length); ++i) {
           char c = encrypted[i];
           char temp = key[counter % key.length];
           bldr.append((char)(c ^ temp));
           ++counter;
       }

       return String.valueOf(bldr);
   }

   static {
      initConstants();
      initStrings();
      grindstoneAnimation = constants[0];
   }

   @Inject
   public GrindSwordTask(TaskContext state) {
      // Ties this task to the grindstone tool through the superclass.
      super(state, ForgeTool.GRINDSTONE);
   }

   @Override
   protected boolean executeReady() {
      TileObject grindstone = this.context.getGrindstone();
      if (isNull(grindstone)) {
         Log.info(messages[constants[2]]);
         return constants[2] != 0;
      } else {
         grindstone.interact(messages[constants[1]]);
         return constants[1] != 0;
      }
   }
}
