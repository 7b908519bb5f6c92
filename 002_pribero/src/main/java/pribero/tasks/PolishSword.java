package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Polishing sword", priority = 43, blocking = true)
public class PolishSword extends ForgeTask {
    private static int[] intConstants;
    private static final int polishAnimation;
    private static String[] strings;

    static {
        initIntConstants();
        initStrings();
        polishAnimation = intConstants[0];
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[2];
        char[] inputChars = input.toCharArray();
        int inputLength = inputChars.length;
        for (int i = intConstants[2]; intLessThan(i, inputLength); i++) {
            char ch = inputChars[i];
            decoded.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex += intConstants[1];
        }
        return String.valueOf(decoded);
    }

    private static boolean intLessThan(int varA, int varB) {
        return varA < varB;
    }

    private static boolean intsEqual(int varA, int varB) {
        return varA == varB;
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = -(~0xfd8 & 0x4fd9) & (~0x1301 & 0x77ef);
        intConstants[1] = " ".length();
        intConstants[2] = (0x88 ^ 0xad) & ~(0xe1 ^ 0xc4);
        intConstants[3] = "  ".length();
    }

    private static void initStrings() {
        strings = new String[intConstants[3]];
        strings[intConstants[2]] = decodeXor("", "");
        strings[intConstants[1]] = decodeXor("", "");
    }
	
    @Inject
    public PolishSword(TaskContext context) {
        super(context, ForgeTool.POLISH);
    }
	
    @Override
    protected boolean interactWithTarget() {
        TileObject obj = context.getPolishingObject();

        if (isNull(obj)) {
            Log.info(strings[intConstants[2]]);
            return intConstants[2] != 0;
        }

        obj.interact(strings[intConstants[1]]);
        sleep(intConstants[1]);
        return intConstants[1] != 0;
    }

    @Override
    protected boolean performStep() {
        if (intsEqual(Players.getLocal().getAnimation(), polishAnimation)) {
            return intConstants[1] != 0;
        }

        return interactWithTarget();
    }
}
