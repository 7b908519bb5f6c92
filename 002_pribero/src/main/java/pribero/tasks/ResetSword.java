package pribero.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.pribero.SquirePribeRo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Resetting Sword", priority = 2147483397, register = true, blocking = true)
public class ResetSword extends Task {

    private static int[] intConstants;


    private final SquirePribeRo foundry;
    private final TaskContext context;
    private static String[] strings;
	
    static {
        initIntConstants();
        initStrings();
    }

    @Inject
    public ResetSword(SquirePribeRo foundry, TaskContext context) {
        this.foundry = foundry;
        this.context = context;
    }
	
    private static boolean intLessThan(int varA, int varB) {
        return varA < varB;
    }

    private static boolean isZero(int a) {
        return a == intConstants[0];
    }

    private static boolean isTrue(int a) {
        return a != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }
	
    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = (31 + 29 - 43 + 140 ^ 47 + 69 - 72 + 104) & (0x14 ^ 0x5b ^ (0xe5 ^ 0xa3) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = ~0x1245 & 0x7bc7;
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 0x50 ^ 0x54;
        intConstants[6] = 0xf4 ^ 0xc6 ^ (0x9a ^ 0xad);
    }
	
    private static boolean notSame(Object o1, Object o2) {
        return o1 != o2;
    }
    private static String decryptAes(String input, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
	
    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] inputChars = input.toCharArray();
        int inputLength = inputChars.length;
        for (int i = intConstants[0]; intLessThan(i, inputLength); i++) {
            char ch = inputChars[i];
            decoded.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex += intConstants[1];
        }
        return String.valueOf(decoded);
    }
	
    private static void initStrings() {
        strings = new String[intConstants[6]];
        strings[intConstants[0]] = decryptAes("", "");
        strings[intConstants[1]] = decodeXor("", "");
        strings[intConstants[3]] = decryptAes("", "");
        strings[intConstants[4]] = decodeXor("", "");
        strings[intConstants[5]] = decodeXor("", "");
    }
	
    @Override
    public boolean run() {
        // don't run unless a reset is under way
        if (isZero(foundry.isResetting() ? intConstants[1] : intConstants[0])) {
            return intConstants[0] != 0;
        }

        // required item not equipped
        if (isZero((Equipment.contains(intConstants[2]) ? intConstants[1] : intConstants[0]))) {
            Log.info(strings[intConstants[0]]);
            foundry.setResetting(intConstants[0] != 0);
            return intConstants[1] != 0;
        }

        if (isZero(Movement.shouldWalk() ? intConstants[1] : intConstants[0])) {
            return intConstants[0] != 0;
        }

        if (isTrue(Dialog.canContinue() ? intConstants[1] : intConstants[0])) {
            Dialog.continueSpace();
            return intConstants[1] != 0;
        }
		
        Log.info(strings[intConstants[1]]);

        
		NPC npc = context.getResetNpc();
        if (isNull(npc)) {
            return intConstants[0] != 0;
        }

        npc.interact(strings[intConstants[3]]);
        return intConstants[1] != 0;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (notSame(event.getType(), ChatMessageType.GAMEMESSAGE))
            return;

        if (isTrue(event.getMessage().contains(strings[intConstants[4]]) ? intConstants[1] : intConstants[0])) {
            Log.info(strings[intConstants[5]]);
            foundry.setResetting(intConstants[1] != 0);
        }
    }
}
