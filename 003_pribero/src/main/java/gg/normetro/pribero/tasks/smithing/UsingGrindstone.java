package gg.normetro.pribero.tasks.smithing;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.Sword;
import gg.normetro.pribero.model.tasks.SwordTask;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(
    name = "Grinding sword",
    priority = 100,
    blocking = true
)
public class UsingGrindstone extends SwordTask
{
    // Log message and interaction option, decoded once when the class loads
    private static final String MISSING_GRINDSTONE_MESSAGE = decodeXOR("", "");
    private static final String GRINDSTONE_ACTION = decodeAES("", "");

    private static final int GRINDSTONE_ANIMATION = 9454;

    @Inject
    public UsingGrindstone(FoundryManager foundryManager)
    {
        super(foundryManager, Sword.GRINDSTONE);
    }

    @Override
    protected boolean execute()
    {
        if (Players.getLocal().getAnimation() == GRINDSTONE_ANIMATION)
        {
            return true;
        }
        return activity();
    }

    @Override
    protected boolean activity()
    {
        TileObject grindstone = foundryManager.grindstone();
        if (grindstone == null)
        {
            Log.info(MISSING_GRINDSTONE_MESSAGE);
            return false;
        }
        grindstone.interact(GRINDSTONE_ACTION);
        return true;
    }

    private static String decodeXOR(String input, final String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = 0;
        char[] charArray2 = input.toCharArray();
        for (int length = charArray2.length, i = 0; i < length; ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    private static String decodeAES(final String data, final String key) {
        try {
            final MessageDigest instance = MessageDigest.getInstance("");
            final byte[] digest = instance.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec keySpec = new SecretKeySpec(digest, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
