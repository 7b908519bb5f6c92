/*
 * Runs the grindstone step of the forging loop: each step either sees the local player already
 * playing animation 9454 and reports success, or finds the nearest grindstone through the
 * inherited tool and interacts with it. Static setup fills the number table before the string
 * table, because the string table's size and slots are read from it.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Grinding sword", priority = 100, blocking = true)
public class GrindSwordTask extends ForgeTask {

/**
 * Filled by initStringConstants; slot 0 holds the log text for a missing grindstone and slot 1 the
 * interaction action.
 */
private static String[] stringConstants;
private static int[] intConstants;

    private static final int GRINDSTONE_ANIMATION;

    static{
        // Must run before initStringConstants, which sizes its array from intConstants[3] (2) and
        // indexes it with the values in slots 1 and 2.
        initIntConstants();
        initStringConstants();
        GRINDSTONE_ANIMATION = intConstants[0];
    }

    @Inject
    public GrindSwordTask(TaskContext state) {
        // Binds this task to the grindstone, so tool.findNearest in interactWithTarget searches
        // for that object.
        super(state, ForgeTool.GRINDSTONE);
    }

    private static void initIntConstants() {
        intConstants = new int[4];
intConstants[0] = 9454;

intConstants[1] = 1;

intConstants[2] = 0;

intConstants[3] = 2;

    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
stringConstants[intConstants[2]] = decodeXorBase64("", "");

stringConstants[intConstants[1]] = decodeXorBase64("", "");

    }

private static boolean intEquals(int x, int y) {
return x == y;
}
private static boolean isNull(Object x) {
return x == null;
}
private static boolean lessThan(int x, int y) {
return x < y;
}
@Override
    protected boolean interactWithTarget() {
        TileObject grindstone = tool.findNearest();

        if (isNull(grindstone)) {
            Log.info(stringConstants[intConstants[2] ]);
            // intConstants[2] is 0, so this returns false when no grindstone is near; the success
            // path uses slot 1 (1) and returns true.
            return (intConstants[2] != 0);
        }

        grindstone.interact(stringConstants[intConstants[1] ]);
        return (intConstants[1] != 0);
}
private static String decodeXorBase64(String encoded, String key) {
// Base64-decodes the input, reads it as UTF-8, then XORs each char with the key char at the same
// position modulo the key length, starting at index 0.
byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
encoded = new String(decodedBytes, StandardCharsets.UTF_8);

StringBuilder result = new StringBuilder();
char[] keyChars = key.toCharArray();
int keyIndex = intConstants[2];

for (char c : encoded.toCharArray()) {
    int decryptedChar = c ^ keyChars[keyIndex % keyChars.length];
    result.append((char) decryptedChar);
    keyIndex++;
}

return String.valueOf(result);
}
@Override
    protected boolean performStep() {

        // Already playing the grinding animation
        if (intEquals(Players.getLocal().getAnimation(), GRINDSTONE_ANIMATION)) {
            return (intConstants[1] != 0);
        }

        // Not yet animating, so start or repeat the grindstone interaction; its result becomes the
        // step's result.
        return interactWithTarget();
}
}
