package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Getting commission", priority = 2147483597, blocking = true)
public class GetCommissionTask extends ConfiguredFoundryTask {
    @Inject
    public GetCommissionTask(TaskContext ctx, SquirePribeRo plugin, SquireGiantsConfig cfg) {
        super(ctx, plugin, cfg);
    }

    // Dialog options and NPC action, stored encrypted
    private static final String EXPECTED_OPTION = decryptDes("", ""),
            CHOSEN_OPTION = decryptDes("", ""),
            NPC_ACTION = decodeXor("", "");

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    @Override
    public boolean executeDefault() {
        if (isNonZero(context.hasCommission() ? 1 : 0)) return false;
        if (isNonZero(Dialog.hasOption(EXPECTED_OPTION) ? 1 : 0)) {
            Dialog.chooseOption(CHOSEN_OPTION);
            return true;
        }
        NPC kovac = context.getCommissionNpc();
        if (isNull(kovac)) return false;
        kovac.interact(NPC_ACTION);
        return true;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String base64, String key) {
        base64 = new String(Base64.getDecoder()
                .decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyCounter = 0;
        for (char c : base64.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyCounter++ % keyChars.length]));
        }
        return String.valueOf(builder);
    }

    // Decrypts a Base64 string, keyed by the digest of the key
    private static String decryptDes(String data, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");

            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8)));

            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

}
