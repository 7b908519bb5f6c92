/*
 * Hands in a held sword, acting only while a sword is held, no tool is current and the player is
 * not animating. When the dialog text contains the first stored string, it queues a fixed
 * five-step dialog sequence. Otherwise, if the player is not already interacting with anything, it
 * interacts through the context using the second stored string and then calls sleep(2). It returns
 * true after acting and false whenever it stays idle. Both strings are decoded at class load by
 * the same XOR and DES routines as HammerSwordTask.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.DialogOption;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Handing in sword", priority = 10, blocking = true)
public class HandInSwordTask extends Task
{
    private static int[] intConstants;
    private final TaskContext context;
    private static String[] strings;
    
    public boolean run() {
        if (isZero(this.context.hasSword() ? 1 : 0)) {
            return HandInSwordTask.intConstants[0] != 0;
        }
        // Any non-null current tool makes the hand-in wait, so this task stays idle while a
        // tool-bound step is selected.
        if (isNotNull(this.context.getCurrentTool())) {
            return HandInSwordTask.intConstants[0] != 0;
        }
        if (isNonZero(Players.getLocal().isAnimating() ? 1 : 0)) {
            return HandInSwordTask.intConstants[0] != 0;
        }
        // Dialog handling comes before the interacting check, so an open dialog is continued even
        // while the player is still interacting with a target.
        if (isNonZero(Dialog.getText().contains(HandInSwordTask.strings[HandInSwordTask.intConstants[0]]) ? 1 : 0)) {
            // The array has intConstants[1] = 130 ^ 135 = 5 slots, filled at indices 0 to 4
            // through intConstants[0], [2], [3], [4] and [5]. The sequence ends with a second
            // NPC_CONTINUE after the player line.
            final DialogOption[] array = new DialogOption[HandInSwordTask.intConstants[1]];
            array[HandInSwordTask.intConstants[0]] = DialogOption.NPC_CONTINUE;
            array[HandInSwordTask.intConstants[2]] = DialogOption.PLAIN_CONTINUE;
            array[HandInSwordTask.intConstants[3]] = DialogOption.CHAT_OPTION_ONE;
            array[HandInSwordTask.intConstants[4]] = DialogOption.PLAYER_CONTINUE;
            array[HandInSwordTask.intConstants[5]] = DialogOption.NPC_CONTINUE;
            Dialog.invokeDialog(array);
            return HandInSwordTask.intConstants[2] != 0;
        }
        else {
            // Skipping while getInteracting is non-null prevents a new interaction from being
            // issued while one is already in progress.
            if (isNotNull(Players.getLocal().getInteracting())) {
                return HandInSwordTask.intConstants[0] != 0;
            }
            this.context.interactWith(HandInSwordTask.strings[HandInSwordTask.intConstants[2]]);
            "".length();
            // intConstants[3] is 2, so this calls sleep(2); run then returns true because
            // intConstants[2] is 1.
            this.sleep(HandInSwordTask.intConstants[3]);
            return HandInSwordTask.intConstants[2] != 0;
        }
    }
    
    @Inject
    public HandInSwordTask(final TaskContext context) {
        this.context = context;
    }
    
    private static void initIntConstants() {
        (intConstants = new int[7])[0] = ((8 ^ 0x4C) & ~(0xE8 ^ 0xAC));
        HandInSwordTask.intConstants[1] = (30 + 111 - 39 + 28 ^ 118 + 118 - 115 + 14);
        HandInSwordTask.intConstants[2] = " ".length();
        HandInSwordTask.intConstants[3] = "  ".length();
        HandInSwordTask.intConstants[4] = "   ".length();
        HandInSwordTask.intConstants[5] = (0xA3 ^ 0xA7);
        HandInSwordTask.intConstants[6] = (0xB7 ^ 0xBF);
    }
    
    private static void initStrings() {
        (strings = new String[HandInSwordTask.intConstants[3]])[HandInSwordTask.intConstants[0]] = decodeXor("", "");
        HandInSwordTask.strings[HandInSwordTask.intConstants[2]] = decryptDes("", "");
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    /**
     * Uses the same scheme: Base64 to UTF-8, then each character XORed with the key character at
     * its index modulo the key length, so index 7 with a five-character key uses key[2].
     */
    private static String decodeXor(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = HandInSwordTask.intConstants[0];
        final char[] charArray2 = data.toCharArray();
        final int length = charArray2.length;
        for (int i = HandInSwordTask.intConstants[0]; isLess(i, length); ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static String decryptDes(final String data, final String key) {
        try {
            // The digest of the key is cut to 8 bytes for DES and decrypted with mode 2. Any
            // failure prints the stack trace and returns null, which leaves that strings slot
            // null.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), HandInSwordTask.intConstants[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(HandInSwordTask.intConstants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    static {
        // intConstants must be filled before initStrings, because the array size, the slot indices
        // and the decoders all read from it.
        initIntConstants();
        initStrings();
    }
}
