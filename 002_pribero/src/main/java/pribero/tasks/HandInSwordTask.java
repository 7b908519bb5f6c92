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
    private final TaskContext context;
    private static String[] texts;
    
    private static void initTexts()
    {
        HandInSwordTask.texts = new String[2];
        HandInSwordTask.texts[0] = decryptDes("", "");
        HandInSwordTask.texts[1] = decryptXor("", "");
    }
    
    private static String decryptXor(String data, final String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = 0;
        final char[] charArray2;
        final int length = (charArray2 = data.toCharArray()).length;
        int i = 0;
        while (isLess(i, length))
        {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            n++;
            ++i;
        }
        return String.valueOf(sb);
    }
    
    private static boolean isZero(final int n)
    {
        return n == 0;
    }
    
    private static boolean isLess(final int n, final int n2)
    {
        return n < n2;
    }
    
    @Inject
    public HandInSwordTask(final TaskContext context)
    {
        super();
        this.context = context;
    }
    
    @Override
    public boolean run()
    {
        if (isZero(this.context.hasSword() ? 1 : 0))
        {
            return false;
        }
        if (isNotNull(this.context.getCurrentTool()))
        {
            return false;
        }
        if (isNonZero(Players.getLocal().isAnimating() ? 1 : 0))
        {
            return false;
        }
        if (isNonZero(Dialog.getText().contains(HandInSwordTask.texts[0]) ? 1 : 0))
        {
            final DialogOption[] options = new DialogOption[5];
            options[0] = DialogOption.NPC_CONTINUE;
            options[1] = DialogOption.PLAIN_CONTINUE;
            options[2] = DialogOption.CHAT_OPTION_ONE;
            options[3] = DialogOption.PLAYER_CONTINUE;
            options[4] = DialogOption.NPC_CONTINUE;
            Dialog.invokeDialog(options);
            return true;
        }
        if (isNotNull(Players.getLocal().getInteracting()))
        {
            return false;
        }
        this.context.interact(HandInSwordTask.texts[1]);
        sleep(2);
        return true;
    }
    
    private static boolean isNotNull(final Object o)
    {
        return o != null;
    }
    
    private static String decryptDes(final String data, final String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isNonZero(final int n)
    {
        return n != 0;
    }
    
    static {
        initTexts();
    }
}
