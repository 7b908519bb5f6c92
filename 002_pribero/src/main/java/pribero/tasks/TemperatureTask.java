/*
 * Steers the sword's temperature toward the target held in the shared task context, using the
 * nearest lava pool to heat and the nearest waterfall to cool. On each call run returns false
 * while the foundry resets, without a sword, or with no target (-1), then forgets the remembered
 * object once the player stands idle, stops early within 5 of the target, and waits while walking
 * to the object. Otherwise it picks heating or cooling. The currentTarget and fast fields carry
 * the last interaction between calls, so an identical click is not repeated.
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

/**
 * Filled first by initIntConstants; the static setup and every branch read flags, IDs and ranges
 * from it, e.g. slot 0 (0) and slot 3 (1) supply the false and true results.
 */
private static int[] intConstants;
private static String[] stringConstants;

    private final TaskContext state;

    private static final int HEAT_SLOW_RANGE;
    private final SquirePribeRo foundry;

    /**
     * Object last clicked; null means no interaction is in progress, which lets run return early
     * once the temperature is in range.
     */
    private TileObject currentTarget;
    /**
     * Whether the last click used the fast action; it is compared with the wanted speed, so a
     * change of speed re-clicks the same object.
     */
    private boolean fast;
    private static final int WATER_COOL_ANIM;
    private static final int LAVA_DUMP_ANIM;

    public static final int COOL_SLOW_RANGE;
    private static final int HOT_OBJECT_ID;
    private static final int COLD_OBJECT_ID;

    static {
        initIntConstants();
        initStringConstants();
        // Gives 20 as the cooling range, 25 as the heating range, 44631 as the lava pool ID and
        // 44632 as the waterfall ID.
        COOL_SLOW_RANGE = intConstants[5];
        HEAT_SLOW_RANGE = intConstants[7];
        WATER_COOL_ANIM = intConstants[10];
        HOT_OBJECT_ID = intConstants[6];
        COLD_OBJECT_ID = intConstants[4];
        LAVA_DUMP_ANIM = intConstants[11];
    }

    @Inject
    public TemperatureTask(SquirePribeRo foundry, TaskContext state) {
        this.foundry = foundry;
        this.state = state;
    }

    private static void initIntConstants() {
        intConstants = new int[14];
intConstants[0] = 0;

intConstants[1] = -1;

intConstants[2] = 5;

intConstants[3] = 1;

intConstants[4] = 44632;

intConstants[5] = 20;

intConstants[6] = 44631;

intConstants[7] = 25;

intConstants[8] = 2;

intConstants[9] = 3;

intConstants[10] = 832;

intConstants[11] = 827;

intConstants[12] = 4;

intConstants[13] = 8;

    }

    private static void initStringConstants() {
        // The array size is intConstants[12] (4); going by their use below, slots 0 and 1 hold the
        // fast and slow cooling actions, and slots 2 and 3 the fast and slow heating actions.
        stringConstants = new String[intConstants[12]];
stringConstants[intConstants[0]] = decryptDes("", "");

stringConstants[intConstants[3]] = decryptDes("", "");

stringConstants[intConstants[8]] = decodeXorBase64("", "");

stringConstants[intConstants[9]] = decryptDes("", "");

    }

private static boolean isNotNull(Object x) {
return x != null;
}
private static boolean intEquals(int x, int y) {
return x == y;
}
private static boolean isZero(int x) {
return x == 0;
}
private static boolean isNonZero(int x) {
return x != 0;
}
private static boolean isNull(Object x) {
return x == null;
}
private static boolean lessThan(int x, int y) {
return x < y;
}
private static boolean greaterThan(int x, int y) {
return x > y;
}
private static boolean lessOrEqual(int x, int y) {
return x <= y;
}
private static boolean isSameObject(Object x, Object y) {
return x == y;
}
/**
 * Hashes the password, keeps the first intConstants[13] (8) bytes as a DES key, and decrypts the
 * Base64 input with mode intConstants[8] (2), which is Cipher.DECRYPT_MODE; any exception is
 * printed and yields null.
 */
private static String decryptDes(String data, String password) {
try {
byte[] keyBytes = MessageDigest.getInstance("").digest(
        password.getBytes(StandardCharsets.UTF_8)
);
keyBytes = Arrays.copyOf(keyBytes, intConstants[13]);
SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
Cipher cipher = Cipher.getInstance("DES");
cipher.init(intConstants[8], keySpec);
return new String(cipher.doFinal(Base64.getDecoder().decode(
        data.getBytes(StandardCharsets.UTF_8)
)), StandardCharsets.UTF_8);
} catch (Exception e) {
e.printStackTrace();
return null;
}
}
private static String decodeXorBase64(String encoded, String key) {
byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
encoded = new String(decodedBytes, StandardCharsets.UTF_8);

StringBuilder result = new StringBuilder();
char[] keyChars = key.toCharArray();
// Same scheme as decryptDes's sibling: Base64 and UTF-8 first, then each char is XORed with the
// key cycled from index 0.
int keyIndex = intConstants[0];

for (char c : encoded.toCharArray()) {
    int decryptedChar = c ^ keyChars[keyIndex % keyChars.length];
    result.append((char) decryptedChar);
    keyIndex++;
}

return String.valueOf(result);
}
// True while the player walks to a tile on or next to the given object
protected boolean isPathingTowards(TileObject target) {
WorldPoint dest = Movement.getDestination();

// A set destination alone is not enough; the player must also be moving, otherwise this falls
// through to false.
if (isNotNull(dest) && !isZero(Players.getLocal().isMoving()?1:0)) {
    WorldArea obArea = target.getWorldLocation().toWorldArea();

    return obArea.contains(dest) || isNonZero(obArea.isInMeleeDistance(dest)?1:0);
}

return (intConstants[0] != 0);
}
private boolean adjustTemperatureUp(int curTemp, int targetTemp) {
// Example: current 40, target 70 gives delta 30, above 25, so the fast action in string slot 2 is
// used; a delta of 25 or less picks slot 3.
int delta = targetTemp - curTemp;
final int[] objID = new int[intConstants[3]];
objID[intConstants[0]] = HOT_OBJECT_ID;
final TileObject lavaPool = TileObjects.getNearest(objID);

// With no lava pool nearby, this returns false and leaves currentTarget and fast unchanged.
if (isNull(lavaPool)) {
    return (intConstants[0] != 0);
}

boolean fastWanted = greaterThan(delta, HEAT_SLOW_RANGE);

// Skips re-clicking when the same lava pool is already the target at the wanted speed;
// isSameObject compares references, not IDs.
if (intEquals(this.fast?1:0, (fastWanted?intConstants[3]:intConstants[0]))) {
    if (isSameObject(currentTarget, lavaPool)) {
        return (intConstants[3] != 0);
    }
}

this.fast = ((greaterThan(delta, HEAT_SLOW_RANGE)?intConstants[3]:intConstants[0]) != 0);

String actionMsg = greaterThan(delta, HEAT_SLOW_RANGE)
       ? stringConstants[intConstants[8] ]
       : stringConstants[intConstants[9] ];

    lavaPool.interact(actionMsg);

    currentTarget = lavaPool;

    return (intConstants[3] != 0);
}
private boolean adjustTemperatureDown(int curTemp, int targetTemp) {
// Example: current 80, target 50 gives delta 30, above 20, so slot 0's fast action is used; a
// delta of 20 or less uses slot 1.
int delta = (curTemp - targetTemp);
final int[] objIDs = new int[intConstants[3]];
objIDs[intConstants[0]] = COLD_OBJECT_ID;
final TileObject waterfall = TileObjects.getNearest(objIDs);

if (isNull(waterfall)) {
    return (intConstants[0] != 0);
}

boolean fastWanted = greaterThan(delta, COOL_SLOW_RANGE);
boolean sameAction = intEquals(this.fast?1:0, (fastWanted?intConstants[3]:intConstants[0]));

// Matching speed and the same waterfall mean the interaction is already running, so report success
// without clicking.
if ((sameAction) && isSameObject(currentTarget, waterfall)) {
    return (intConstants[3] != 0);
}

String actionMessage = greaterThan(delta, COOL_SLOW_RANGE)
       ? stringConstants[intConstants[0] ]
       : stringConstants[intConstants[3] ];

    waterfall.interact(actionMessage);

    currentTarget = waterfall;

    this.fast = ((greaterThan(delta, COOL_SLOW_RANGE)?intConstants[3]:intConstants[0]) != 0);

    return (intConstants[3] != 0);
}

@Override
    public boolean run() {
        // Three bail-outs return false: the foundry is resetting, no sword is held, or the target
        // temperature is -1 (intConstants[1]).
        if (isNonZero(foundry.isResetting()?1:0)) {
            return (intConstants[0] != 0);
        }

        if (isZero(state.hasSword()?1:0)) {
            return (intConstants[0] != 0);
        }

        if (intEquals(state.getTargetTemperature(), intConstants[1])) {
            return (intConstants[0] != 0);
        }

        if (isNotNull(currentTarget)) {
            // An idle player who is not moving has finished or dropped the last interaction, so
            // the object is forgotten and may be clicked again.
            boolean arrived = isNonZero(Players.getLocal().isIdle()?1:0);
            boolean stillMoving = isNonZero(Players.getLocal().isMoving()?1:0);
            if (arrived && (isZero(stillMoving?1:0))) {
                currentTarget = null;
            }
        }

        // With nothing in progress and the temperature already in range, there is no work to do.
        if (isNull(currentTarget) && (isNonZero(state.isInTargetRange()?1:0))) {
            return (intConstants[0] != 0);
        }

        final int targetTemp = state.getTargetTemperature();
        final int currentTemp = state.getCurrentTemperature();

        if (isNotNull(currentTarget)) {
            // Example: target 60, current 57 gives 3, within 5; if the context also reports in
            // range, the interaction is stopped and fast is reset.
            int delta = Math.abs(targetTemp - currentTemp);
            if (lessOrEqual(delta, intConstants[2]) && (isNonZero(state.isInTargetRange()?1:0))) {
                currentTarget = null;
                this.fast = (intConstants[0] != 0);
                // Walking to the own tile stops the current interaction
                Movement.setDestination(Players.getLocal().getWorldLocation());
                return (intConstants[3] != 0);
            }
        }

        // Still walking to the chosen object, so return true without another click.
        if ((isNotNull(currentTarget)) && isNonZero(isPathingTowards(currentTarget)?1:0)) {
            return (intConstants[3] != 0);
        }

        // Equal temperatures go to adjustTemperatureDown, where delta 0 is not above 20 and so
        // picks the slow action.
        return lessThan(currentTemp, targetTemp)
                ? adjustTemperatureUp(currentTemp, targetTemp)
                : adjustTemperatureDown(currentTemp, targetTemp);
    }
}
