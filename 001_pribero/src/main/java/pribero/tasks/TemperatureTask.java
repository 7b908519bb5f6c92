/*
 * Keeps the foundry heat near the target that the shared context reports. When heat is below
 * target it interacts with the nearest lava pool, otherwise with the nearest waterfall, and picks
 * one of two actions by how far off the heat is. The chosen object is kept in target together with
 * usedAlternate, so later calls skip a repeat click while the same object and action still apply.
 * Tracking is cleared when the player stands idle or heat comes within 5 of the target. run
 * returns false to step aside while the foundry resets, when no sword is held, or when the target
 * heat is -1.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquirePribeRo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Controlling Temperature", priority = 2147483297, blocking = true)
public class TemperatureTask extends Task {
   private static final int waterfallId;
   private static final int lavaPoolId;
   /**
    * Object last interacted with; null means no heat action is being tracked.
    */
   private TileObject target;
   private static final int lavaDumpAnim;
   private static final int waterCoolAnim;
   private static int[] constants;
   private static String[] messages;
   /**
    * True when the last interaction used the large-gap action (messages[2] for lava, messages[0]
    * for water), which lets a later call detect that the wanted action changed.
    */
   private boolean usedAlternate;
   private final TaskContext state;
   private final SquirePribeRo foundry;
   public static final int coolSlowRange;
   private static final int heatSlowRange;

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isAtMost(int left, int right) {
      return left <= right;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static String decryptDigestKey(String encrypted, String key) {
       try {
           SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
           Cipher cipher = Cipher.getInstance("");
           // Mode 2 is Cipher.DECRYPT_MODE; any failure prints the stack trace and returns null
           // instead of throwing.
           cipher.init(constants[8], secretKey);

           byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
           byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
           return new String(decryptedBytes, StandardCharsets.UTF_8);
       } catch (Exception e) {
           e.printStackTrace();
           return null;
       }
   }
   
   private static boolean isGreater(int left, int right) {
      return left > right;
   }

   private static boolean isLess(int left, int right) {
      return left < right;
   }

   private static boolean isEqual(int left, int right) {
      return left == right;
   }

   // True while the player walks to a tile on or next to the object
   protected boolean isPathingTowards(TileObject object) {	 
      WorldPoint dest = Movement.getDestination();  
      if (isNotNull(dest) && !isZero(Players.getLocal().isMoving() ? 1 : 0)) {  
         WorldArea area = object.getWorldLocation().toWorldArea();  
         return (
               isZero(area.contains(dest) ? 1 : 0) && 
               !isNonZero(area.isInMeleeDistance(dest) ? 1 : 0)) 
               ? constants[0] != 0 
               : constants[3] != 0;  
      } else {  
         return constants[0] != 0;  
      }   
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private boolean heatUp(int current, int targetHeat) {
      int diff = targetHeat - current;
      // constants[3] is 1, so the id array holds only the lava pool id.
      int[] ids = new int[constants[3]];
      ids[0] = lavaPoolId;
      TileObject lavaPool = TileObjects.getNearest(ids);
      if (isNull(lavaPool)) {
         return false;
      } else {
         boolean altWanted = isGreater(diff, heatSlowRange);
         // The same action choice on the same object as last time means the earlier click still
         // stands, so true is returned without clicking again.
         if (isEqual(this.usedAlternate ? 1 : 0, altWanted ? 1 : 0) && isSameRef(this.target, lavaPool)) {
            return constants[3] != 0;
         } else {
            boolean alternateRequired = isGreater(diff, heatSlowRange);
            this.usedAlternate = (alternateRequired ? 1 : 0) != 0;
            // A gap above 25 picks messages[2], otherwise messages[3]; for example, heat 40 with
            // target 70 gives a gap of 30, so messages[2] is used.
            String action = alternateRequired ? messages[constants[8]] : messages[constants[9]];
            lavaPool.interact(action);
            this.target = lavaPool;
            return true;
         }
      }
   }

   private static boolean isSameRef(Object left, Object right) {
      return left == right;
   }

   public boolean run() {
      // constants[3] is 1 and constants[0] is 0, so this branch is taken only while the foundry is
      // resetting.
      if (this.foundry.isResetting() ? constants[3] != 0 : constants[0] != 0) {
         return constants[0] != 0;
      } else if (isZero(this.state.hasSword() ? 1 : 0)) {
         return constants[0] != 0;
      } else if (this.state.getTargetHeat() == constants[1]) {
         return constants[0] != 0;
      } else {
         if (isNotNull(this.target)) {
            // Forget the last object once the player is idle and not moving
            if (!isZero(Players.getLocal().isIdle() ? constants[3] : constants[0])
                  && isZero(Players.getLocal().isMoving() ? constants[3] : constants[0])) {
               this.target = null;
            }
         }

         // With nothing tracked and heat already in range there is nothing to do, so the task
         // yields.
         if (isNull(this.target) && this.state.isHeatInRange()) {
            return constants[0] != 0;
         } else {
            int targetHeat = this.state.getTargetHeat();
            int heat = this.state.getHeat();            
            final int heatDiff = Math.abs(targetHeat - heat);
            // Once heat is within 5 of target and in range, tracking stops, the action choice
            // resets, and the destination becomes the player's own tile, which cuts off any walk
            // still planned.
            if (isNotNull(target) && isAtMost(heatDiff, constants[2]) && this.state.isHeatInRange()) {
               target = null;
               usedAlternate = constants[0] != 0;
               Movement.setDestination(Players.getLocal().getWorldLocation());
               return constants[3] != 0;
            }
            // While the player is still walking to the tracked object, no new click is sent.
            if (isNotNull(target) && isNonZero(isPathingTowards( target) ? constants[3] : constants[0])) {
               return constants[3] != 0;
            } else {
               // Heat exactly equal to target falls through to cool, with a gap of 0.
               return isLess(heat, targetHeat) ? heatUp(heat, targetHeat) : cool(heat, targetHeat);
            }
         }
      }
   }

   private boolean cool(int current, int targetHeat) {
      // Mirrors heatUp, with the gap measured downward and a threshold of 20; for example, heat 80
      // with target 55 gives a gap of 25, so messages[0] is used; a missing waterfall returns
      // false.
      int diff = current - targetHeat;
      int[] ids = new int[constants[3]];
      ids[0] = waterfallId;
      TileObject waterfall = TileObjects.getNearest(ids);
      if (isNull(waterfall)) {
         return constants[0] != 0;
      } else {
         boolean altWanted = isGreater(diff, coolSlowRange);
         if (isEqual(this.usedAlternate ? 1 : 0, altWanted ? 1 : 0) && isSameRef(this.target, waterfall)) {
            return constants[3] != 0;
         } else {
            boolean alternateRequired = isGreater(diff, coolSlowRange);
            String action = alternateRequired ? messages[constants[0]] : messages[constants[3]];
            waterfall.interact(action);
            this.target = waterfall;
            this.usedAlternate = (alternateRequired ? constants[3] : constants[0]) != 0;
            return constants[3] != 0;
         }
      }
   }

   private static String decryptDes(String encrypted, String key) {
       try {
           // DES takes an 8-byte key, so the digest is cut to constants[13], which is 8 bytes.
           SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                   .digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");

           Cipher cipher = Cipher.getInstance("DES");
           cipher.init(constants[8], secretKey);

           byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
           byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

           return new String(decryptedBytes, StandardCharsets.UTF_8);
       } catch (Exception e) {
           e.printStackTrace();
           return null;
       }
   }


   @Inject
   public TemperatureTask(SquirePribeRo foundry, TaskContext state) {
      this.foundry = foundry;
      this.state = state;
   }

   static {
	  // initConstants must come first, because initStrings and every field assignment below read
	  // the constants table.
	  initConstants();      
	  initStrings();
      waterCoolAnim = constants[10];
      heatSlowRange = constants[7];
      coolSlowRange = constants[5];
      lavaDumpAnim = constants[11];
      lavaPoolId = constants[6];
      waterfallId = constants[4];
   }

   private static void initStrings() {
      // Four slots, filled at indexes 0, 1, 2 and 3 through constants[0], [3], [8] and [9].
      messages = new String[constants[12]];
      messages[constants[0]] = decryptDigestKey("",
            "");
      messages[constants[3]] = decryptDigestKey("",
            "");
      messages[constants[8]] = decryptDigestKey("",
            "");
      messages[constants[9]] = decryptDes("", "");
   }
   private static void initConstants() {
      constants = new int[14];
      constants[0] = 0;
      constants[1] = -1;
      constants[2] = 5;
      constants[3] = 1;
      constants[4] = 44632;
      constants[5] = 20;
      constants[6] = 44631;
      constants[7] = 25;
      constants[8] = 2;
      constants[9] = 3;
      constants[10] = 832;
      constants[11] = 827;
      constants[12] = 4;
      constants[13] = 8;
   }
}
