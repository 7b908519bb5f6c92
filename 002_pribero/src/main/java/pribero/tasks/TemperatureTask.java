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

private static int[] intConstants;
private static String[] stringConstants;

    private final TaskContext state;

    private static final int triggerDelta;
    private final SquirePribeRo foundry;

    private TileObject currentTarget;
    private boolean interacted;
    private static final int INTERACT_RANGE;
    private static final int IDLE_THRESHOLD;

    public static final int TEMP_OBJECT_ID;
    private static final int HOT_OBJECT_ID;
    private static final int COLD_OBJECT_ID;

    static {
        initIntConstants();
        initStringConstants();
        TEMP_OBJECT_ID = intConstants[5];
        triggerDelta = intConstants[7];
        INTERACT_RANGE = intConstants[10];
        HOT_OBJECT_ID = intConstants[6];
        COLD_OBJECT_ID = intConstants[4];
        IDLE_THRESHOLD = intConstants[11];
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
int keyIndex = intConstants[0];

for (char c : encoded.toCharArray()) {
    int decryptedChar = c ^ keyChars[keyIndex % keyChars.length];
    result.append((char) decryptedChar);
    keyIndex++;
}

return String.valueOf(result);
}
// True while the player walks to a tile on or next to the given object
protected boolean isDestinationOutside(TileObject o) {
WorldPoint dest = Movement.getDestination();
final TileObject to = o;

if (isNotNull(dest) && !isZero(Players.getLocal().isMoving()?1:0)) {
    WorldArea obArea = to.getWorldLocation().toWorldArea();

    boolean inside = obArea.contains(dest) || isNonZero(obArea.isInMeleeDistance(dest)?1:0);

    return inside;
}

return (intConstants[0] != 0);
}
private boolean adjustTemperatureUp(int curTemp, int targetTemp) {
int delta = targetTemp - curTemp;
final int[] objID = new int[intConstants[3]];
objID[intConstants[0]] = intConstants[6];
final TileObject foundFurnace = TileObjects.getNearest(objID);

if (isNull(foundFurnace)) {
    return (intConstants[0] != 0);
}

boolean wasPending = (this.interacted);
boolean bigThenTrigger = greaterThan(delta, triggerDelta);

if (intEquals(wasPending?1:0, (bigThenTrigger?intConstants[3]:intConstants[0]))) {
    if (isSameObject(currentTarget, foundFurnace)) {
        return (intConstants[3] != 0);
    }
}

this.interacted = ((greaterThan(delta, triggerDelta)?intConstants[3]:intConstants[0]) != 0);

String actionMsg = greaterThan(delta, triggerDelta)
       ? stringConstants[intConstants[8] ]
       : stringConstants[intConstants[9] ];

    foundFurnace.interact(actionMsg);

    currentTarget = foundFurnace;

    return (intConstants[3] != 0);
}
private boolean adjustTemperatureDown(int curTemp, int targetTemp) {
int delta = (curTemp - targetTemp);
final int[] objIDs = new int[intConstants[3]];
objIDs[intConstants[0]] = intConstants[4];
final TileObject foundFurnace = TileObjects.getNearest(objIDs);

if (isNull(foundFurnace)) {
    return (intConstants[0] != 0);
}

boolean wasInteractedWith = (this.interacted);
boolean biggerThanTribber = greaterThan(delta, intConstants[5]);
boolean deltaIsTrigger = intEquals(wasInteractedWith?1:0, (biggerThanTribber?intConstants[3]:intConstants[0]));

if ((deltaIsTrigger) && isSameObject(currentTarget, foundFurnace)) {
    return (intConstants[3] != 0);
}

String actionMessage = greaterThan(delta, intConstants[5])
       ? stringConstants[intConstants[0] ]
       : stringConstants[intConstants[3] ];

    foundFurnace.interact(actionMessage);

    currentTarget = foundFurnace;

    this.interacted = ((greaterThan(delta, intConstants[5])?intConstants[3]:intConstants[0]) != 0);

    return (intConstants[3] != 0);
}

@Override
    public boolean run() {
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
            boolean arrived = isNonZero(Players.getLocal().isIdle()?1:0);
            boolean stillMoving = isNonZero(Players.getLocal().isMoving()?1:0);
            if (arrived && (isZero(stillMoving?1:0))) {
                currentTarget = null;
            }
        }

        if (isNull(currentTarget) && (isNonZero(state.isInTargetRange()?1:0))) {
            return (intConstants[0] != 0);
        }

        final int targetTemp = state.getTargetTemperature();
        final int currentTemp = state.getCurrentTemperature();

        if (isNotNull(currentTarget)) {
            int delta = Math.abs(targetTemp - currentTemp);
            if (lessOrEqual(delta, intConstants[2]) && (isNonZero(state.isInTargetRange()?1:0))) {
                currentTarget = null;
                this.interacted = (intConstants[0] != 0);
                // Walking to the own tile stops the current interaction
                WorldPoint exactTile = Players.getLocal().getWorldLocation();
                Movement.setDestination(exactTile);
                return (intConstants[3] != 0);
            }
        }

        if ((isNotNull(currentTarget)) && isNonZero(isDestinationOutside(currentTarget)?1:0)) {
            return (intConstants[3] != 0);
        }

        return lessThan(currentTemp, targetTemp)
                ? adjustTemperatureUp(currentTemp, targetTemp)
                : adjustTemperatureDown(currentTemp, targetTemp);
    }
}
