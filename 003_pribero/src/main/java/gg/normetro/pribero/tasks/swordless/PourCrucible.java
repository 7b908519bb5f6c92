package gg.normetro.pribero.tasks.swordless;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.tasks.SwordlessTask;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Pouring crucible", priority = 200)
public class PourCrucible extends SwordlessTask
{

    private static final int CRUCIBLE_POURED = 13913;
    private static final WorldPoint JIG_LOCATION = new WorldPoint(3369, 11489, 0);
    private static final String[] ACTIONS;

    static
    {
        ACTIONS = new String[2];
        ACTIONS[0] = decodeXor("", "");
        ACTIONS[1] = decodeCipher("", "");
    }

    @Inject
    public PourCrucible(final FoundryManager foundryManager, final SquirePribeRo plugin, final SquireGiantsConfig config)
    {
        super(foundryManager, plugin, config);
    }

    @Override
    public boolean execute()
    {
        // Mould hasn't been setup, so can't continue yet
        if (!foundryManager.hasSetupMould()) return false;

        // Player is animating
        if (Players.getLocal().isAnimating()) return false;

        // Walk to the jig while the crucible varbit is set
        if (Vars.getBit(CRUCIBLE_POURED) != 0 && !Players.getLocal().getWorldLocation().equals(JIG_LOCATION))
        {
            Movement.setDestination(JIG_LOCATION);
            return true;
        }

        final TileObject crucible = TileObjects.getNearest(o -> o.getId() == CRUCIBLE && o.hasAction(ACTIONS[1]));
        if (crucible == null) return false;

        crucible.interact(ACTIONS[0]);
        return true;
    }

    // Decodes a Base64 string whose characters are XOR-ed with the key
    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray())
        {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key
    private static String decodeCipher(String encoded, String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

}
