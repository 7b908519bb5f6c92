package gg.normetro.pribero.tasks.smithing;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.manager.FoundryManager;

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

@TaskDesc(
    name = "Controlling Temperature",
    priority = Integer.MAX_VALUE,
    blocking = true
)
public class TemperatureControl extends Task
{
    private TileObject target;
    private boolean fast;

    private static final int HEAT_SLOW_RANGE = 25;
    private static final int LAVA_POOL_ID = 44631;
    private static final int LAVA_DUMP_ANIM = 827;

    public static final int COOL_SLOW_RANGE = 20;
    private static final int WATERFALL_ID = 44632;
    private static final int WATER_COOL_ANIM = 832;

    // Interaction options, decoded once when the class loads
    private static final String COOL_FAST_ACTION = decryptDes("", "");
    private static final String COOL_SLOW_ACTION = decryptAes("", "");
    private static final String HEAT_FAST_ACTION = xorDecode("", "");
    private static final String HEAT_SLOW_ACTION = xorDecode("", "");

    private final FoundryManager foundryManager;

    @Inject
    public TemperatureControl(FoundryManager foundryManager)
    {
        this.foundryManager = foundryManager;
    }

    public boolean run()
    {
        if (!foundryManager.isMakingSword())
        {
            return false;
        }
        int optimalTemp = foundryManager.getOptimalTemperature();
        if (optimalTemp == -1)
        {
            return false;
        }

        if (target != null && Players.getLocal().isIdle() && !Players.getLocal().isMoving())
        {
            target = null;
        }

        if (target == null && foundryManager.isTemperatureRight())
        {
            return false;
        }

        optimalTemp = foundryManager.getOptimalTemperature();
        int temp = foundryManager.getCurrentTemperature();

        if (target != null && Math.abs(optimalTemp - temp) <= 5 && foundryManager.isTemperatureRight())
        {
            target = null;
            fast = false;
            Movement.setDestination(Players.getLocal().getWorldLocation());
            return true;
        }

        if (target != null && isPathingTowards(target))
        {
            return true;
        }

        if (temp < optimalTemp)
        {
            return heatUp(temp, optimalTemp);
        }

        return cool(temp, optimalTemp);
    }

    protected boolean isPathingTowards(TileObject target)
    {
        WorldPoint destination = Movement.getDestination();
        if (destination == null || !Players.getLocal().isMoving())
        {
            return false;
        }

        WorldArea targetArea = target.getWorldLocation().toWorldArea();

        return targetArea.contains(destination) || targetArea.isInMeleeDistance(destination);
    }

    private boolean heatUp(int heat, int optimalTemp)
    {
        heat = optimalTemp - heat;
        TileObject lavaPool = TileObjects.getNearest(LAVA_POOL_ID);
        if (lavaPool == null)
        {
            return false;
        }

        if (fast == (heat > HEAT_SLOW_RANGE) && target == lavaPool)
        {
            return true;
        }

        fast = heat > HEAT_SLOW_RANGE;
        if (fast)
        {
            lavaPool.interact(HEAT_FAST_ACTION);
        }
        else
        {
            lavaPool.interact(HEAT_SLOW_ACTION);
        }
        target = lavaPool;
        return true;
    }

    private boolean cool(int heat, int optimalTemp)
    {
        heat -= optimalTemp;
        TileObject waterFall = TileObjects.getNearest(WATERFALL_ID);
        if (waterFall == null)
        {
            return false;
        }

        if (fast == (heat > COOL_SLOW_RANGE) && target == waterFall)
        {
            return true;
        }

        if (heat > COOL_SLOW_RANGE)
        {
            waterFall.interact(COOL_FAST_ACTION);
        }
        else
        {
            waterFall.interact(COOL_SLOW_ACTION);
        }
        target = waterFall;
        fast = heat > COOL_SLOW_RANGE;
        return true;
    }

    private static String xorDecode(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = 0;
        for (char c : encoded.toCharArray())
        {
            decoded.append((char) (c ^ keyChars[j++ % keyChars.length]));
        }
        return decoded.toString();
    }

    private static String decryptAes(String encrypted, String key)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] digestedKey = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(digestedKey, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            byte[] digestedKey = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(digestedKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
