package gg.normetro.pribero.tasks.swordless;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.tasks.SwordlessTask;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Picking up sword", priority = 300, blocking = true)
public class PickUpSword extends SwordlessTask
{

    private static final String[] ACTIONS;

    static
    {
        ACTIONS = new String[2];
        ACTIONS[0] = decodeXor("", "");
        ACTIONS[1] = decodeXor("", "");
    }

    @Inject
    public PickUpSword(final FoundryManager foundryManager, final SquirePribeRo plugin, final SquireGiantsConfig config)
    {
        super(foundryManager, plugin, config);
    }

    @Override
    public boolean execute()
    {
        final TileObject sword = TileObjects.getNearest(o -> o.hasAction(ACTIONS[1]));
        if (sword == null) return false;

        sword.interact(ACTIONS[0]);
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
}
