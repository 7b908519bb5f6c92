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
   private static final int nearbyObjectId;
   private static final int nearestObjectId;
   private TileObject target;
   private static final int fallbackId;
   private static final int altId;
   private static int[] constants;
   private static String[] messages;
   private boolean usedAlternate;
   private final TaskContext state;
   private final SquirePribeRo foundry;
   public static final int idleThreshold;
   private static final int interactThreshold;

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
   protected boolean needsMove(TileObject object) {	 
      WorldPoint dest = Movement.getDestination();  
      if (isNotNull(dest) && !isZero(Players.getLocal().isMoving() ? 1 : 0)) {  
         WorldArea area = object.getWorldLocation().toWorldArea();  
         boolean res = (
               isZero(area.contains(dest) ? 1 : 0) && 
               !isNonZero(area.isInMeleeDistance(dest) ? 1 : 0)) 
               ? constants[0] != 0 
               : constants[3] != 0;  
         return res;  
      } else {  
         boolean defaultRes = constants[0] != 0;  
         return defaultRes;  
      }   
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private boolean interactNearest(int current, int threshold) {
      int diff = threshold - current;
      int[] ids = new int[constants[3]];
      ids['\u0000'] = nearestObjectId;
      TileObject nearest = TileObjects.getNearest(ids);
      if (isNull(nearest)) {
         return false;
      } else {
         boolean altWanted = isGreater(diff, interactThreshold);
         if (isEqual(this.usedAlternate ? 1 : 0, altWanted ? 1 : 0) && isSameRef(this.target, nearest)) {
            return constants[3] != 0;
         } else {
            boolean alternateRequired = isGreater(diff, interactThreshold);
            this.usedAlternate = (alternateRequired ? 1 : 0) != 0;
            String action = alternateRequired ? messages[constants[8]] : messages[constants[9]];
            nearest.interact(action);
            this.target = nearest;
            return true;
         }
      }
   }

   private static boolean isSameRef(Object left, Object right) {
      return left == right;
   }

   public boolean run() {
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

         if (isNull(this.target) && this.state.isHeatInRange()) {
            return constants[0] != 0;
         } else {
            int targetHeat = this.state.getTargetHeat();
            int fill = this.state.getHeat();            
            final int fillDif = Math.abs(targetHeat - fill);
            if (isNotNull(target) && isAtMost(fillDif, constants[2]) && this.state.isHeatInRange()) {
               target = null;
               usedAlternate = constants[0] != 0;
               Movement.setDestination(Players.getLocal().getWorldLocation());
               return constants[3] != 0;
            }
            if (isNotNull(target) && isNonZero(needsMove( target) ? constants[3] : constants[0])) {
               return constants[3] != 0;
            } else {
               return isLess(fill, targetHeat) ? interactNearest(fill, targetHeat) : interactNearbyObject(fill, targetHeat);
            }
         }
      }
   }

   private boolean interactNearbyObject(int current, int threshold) {
      int diff = current - threshold;
      int[] ids = new int[constants[3]];
      ids[0] = nearbyObjectId;
      TileObject nearby = TileObjects.getNearest(ids);
      if (isNull(nearby)) {
         return constants[0] != 0;
      } else {
         boolean altWanted = isGreater(diff, idleThreshold);
         if (isEqual(this.usedAlternate ? 1 : 0, altWanted ? 1 : 0) && isSameRef(this.target, nearby)) {
            return constants[3] != 0;
         } else {
            boolean alternateRequired = isGreater(diff, idleThreshold);
            String action = alternateRequired ? messages[constants[0]] : messages[constants[3]];
            nearby.interact(action);
            this.target = nearby;
            this.usedAlternate = (alternateRequired ? constants[3] : constants[0]) != 0;
            return constants[3] != 0;
         }
      }
   }

   private static String decryptDes(String encrypted, String key) {
       try {
           SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                   .digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");

           Cipher cipher = Cipher.getInstance("DES");
           int decryptMode = constants[8];
           cipher.init(decryptMode, secretKey);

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
	  initConstants();      
	  initStrings();
      altId = constants[10];
      interactThreshold = constants[7];
      idleThreshold = constants[5];
      fallbackId = constants[11];
      nearestObjectId = constants[6];
      nearbyObjectId = constants[4];
   }

   private static void initStrings() {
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
