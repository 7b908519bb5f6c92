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
public class HammerSwordTask extends ForgeTask
{
    private static final int HAMMER_ANIMATION = 9455;
    private static String[] texts;
    
    private static boolean isNull(final Object o)
    {
        return o == null;
    }
    
    private static String decryptDes(final String data, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static void initTexts()
    {
        HammerSwordTask.texts = new String[2];
        HammerSwordTask.texts[0] = decrypt("", "");
        HammerSwordTask.texts[1] = decryptDes("", "");
    }
    
    private static String decrypt(final String data, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isEqual(final int n, final int n2)
    {
        return n == n2;
    }
    
    @Override
    protected boolean interactWithTarget()
    {
        final TileObject object = this.context.getHammerObject();
        if (isNull(object))
        {
            Log.info(HammerSwordTask.texts[0]);
            return false;
        }
        object.interact(HammerSwordTask.texts[1]);
        return true;
    }
    
    @Inject
    public HammerSwordTask(final TaskContext context)
    {
        super(context, ForgeTool.HAMMER);
    }
    
    @Override
    protected boolean performStep() {
        if (isEqual(Players.getLocal().getAnimation(), HammerSwordTask.HAMMER_ANIMATION)) {
            return true;
        }
        return this.interactWithTarget();
    }
    
    static {
        initTexts();
    }
}
