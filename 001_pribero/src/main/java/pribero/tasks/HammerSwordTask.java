/*
 * Hammering step, bound to ForgeTool.HAMMER through FoundryTask, which calls its hooks only after
 * its own checks pass. executeDefault returns true without acting while the player already shows
 * the hammer animation; otherwise it falls through to executeReady. executeReady interacts with
 * the context's hammer object using a stored action text. Its two strings are decoded once at
 * class load, one by repeating-key XOR over Base64 and one by DES.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Hammering sword", priority = 100, blocking = true)
public class HammerSwordTask extends FoundryTask
{
    private static int[] intConstants;
    private static String[] strings;
    /**
     * intConstants[0] works out to 0x24EF, so this is animation ID 9455.
     */
    private static final int HAMMER_ANIMATION;
    
    /**
     * strings has intConstants[3] = 2 slots. Slot intConstants[2] (41 & ~41 = 0) holds the logged
     * message, and slot 1 holds the interaction action.
     */
    private static void initStrings() {
        (strings = new String[HammerSwordTask.intConstants[3]])[HammerSwordTask.intConstants[2]] = decryptDes("", "");
        HammerSwordTask.strings[HammerSwordTask.intConstants[1]] = decodeXor("", "");
    }
    
    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    @Override
    protected boolean executeDefault() {
        if (isEqual(Players.getLocal().getAnimation(), HammerSwordTask.HAMMER_ANIMATION)) {
            return HammerSwordTask.intConstants[1] != 0;
        }
        return this.executeReady();
    }
    
    @Inject
    public HammerSwordTask(final TaskContext context) {
        super(context, ForgeTool.HAMMER);
    }
    
    @Override
    protected boolean executeReady() {
        final TileObject object = this.context.getHammer();
        // With no hammer object, the task logs strings[0] and returns false without interacting.
        if (isNull(object)) {
            Log.info(HammerSwordTask.strings[HammerSwordTask.intConstants[2]]);
            return HammerSwordTask.intConstants[2] != 0;
        }
        object.interact(HammerSwordTask.strings[HammerSwordTask.intConstants[1]]);
        return HammerSwordTask.intConstants[1] != 0;
    }
    
    /**
     * Base64-decodes data as UTF-8, then XORs each character with the key character at the running
     * index modulo the key length; with a three-character key, the fifth character uses key[1].
     */
    private static String decodeXor(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = HammerSwordTask.intConstants[2];
        final char[] charArray2 = data.toCharArray();
        final int length = charArray2.length;
        for (int i = HammerSwordTask.intConstants[2]; isLess(i, length); ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if ((0xD7 ^ 0xB5 ^ (0xC5 ^ 0xA3)) < 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    private static void initIntConstants() {
        (intConstants = new int[5])[0] = (-(~0x5EA & 0x5FEB) & (~0 & 0x7EEF));
        HammerSwordTask.intConstants[1] = " ".length();
        HammerSwordTask.intConstants[2] = ((45 + 64 - 58 + 89 ^ 19 + 46 - 35 + 135) & (0x5B ^ 0x34 ^ (0xEA ^ 0xAC) ^ -" ".length()));
        HammerSwordTask.intConstants[3] = "  ".length();
        HammerSwordTask.intConstants[4] = (0x6E ^ 0x66);
    }
    
    private static String decryptDes(final String data, final String key) {
        try {
            // The DES key is the digest of the key text cut to intConstants[4] = 8 bytes, the
            // length DES needs. The init mode intConstants[3] = 2 is Cipher.DECRYPT_MODE. Any
            // exception prints its stack trace and yields null.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), HammerSwordTask.intConstants[4]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(HammerSwordTask.intConstants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    static {
        // Order matters: initStrings sizes its array and picks its slots from intConstants, and
        // both decoders read that array too.
        initIntConstants();
        initStrings();
        HAMMER_ANIMATION = HammerSwordTask.intConstants[0];
    }
}
