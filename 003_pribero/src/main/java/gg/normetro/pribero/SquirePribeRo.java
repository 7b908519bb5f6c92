/*
 * Runs a plugin that, on start, adds two overlays and fills an inventory setup from the configured
 * primary and secondary bar item ids and amounts, and hands its task classes to the base plugin.
 * Any config change rebuilds that setup from scratch. Game chat messages are checked against a
 * string decrypted in the static initializer; a match logs a second decrypted string and
 * force-stops the plugin. The static block fills the int table before the string table, because
 * decryption takes its indexes, cipher mode and key length from it.
 */
package gg.normetro.pribero;

import com.google.inject.Provides;

import gg.normetro.api.InventorySetup;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.util.Log;
import gg.normetro.pribero.overlay.FoundryTaskHighlight;
import gg.normetro.pribero.overlay.GiantsOverlay;
import gg.normetro.pribero.tasks.HandInSword;
import gg.normetro.pribero.tasks.smithing.HammerSword;
import gg.normetro.pribero.tasks.smithing.PolishSword;
import gg.normetro.pribero.tasks.smithing.TemperatureControl;
import gg.normetro.pribero.tasks.smithing.UsingGrindstone;
import gg.normetro.pribero.tasks.swordless.FillCrucible;
import gg.normetro.pribero.tasks.swordless.GetBars;
import gg.normetro.pribero.tasks.swordless.GetCommission;
import gg.normetro.pribero.tasks.swordless.MakeMould;
import gg.normetro.pribero.tasks.swordless.OpenBank;
import gg.normetro.pribero.tasks.swordless.PickUpSword;
import gg.normetro.pribero.tasks.swordless.PourCrucible;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
        name = "Squire Giants Foundry",
        enabledByDefault = false,
        tags = {"giant", "foundry", "smithing"}
)
public class SquirePribeRo extends SquirePlugin
{
    // Provides our config
    @Provides
    SquireGiantsConfig getConfig(ConfigManager configManager)
    {
        // Guice calls this to supply the config interface that is injected into the config field
        // below.
        return configManager.getConfig(SquireGiantsConfig.class);
    }

    // Starts non-null, but setupInventory still recreates it if a null was set through the setter.
    private InventorySetup inventorySetup = new InventorySetup();

    @Inject
    private SquireGiantsConfig config;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private GiantsOverlay giantsOverlay;

    @Inject
    private FoundryTaskHighlight taskHighlight;

    protected void onStart() {
        overlayManager.add(giantsOverlay);
        overlayManager.add(taskHighlight);
        // Reads the config at start, so bar choices made while the plugin was stopped take effect
        // here.
        setupInventory();
    }

    protected void onStop() {
        // Removes the same two overlays onStart added; the inventory setup is left as it is.
        overlayManager.remove(giantsOverlay);
        overlayManager.remove(taskHighlight);
    }

    @Override
    protected Class<?>[] tasks() {
        // Returns classes rather than instances, and builds a new array on each call.
        return new Class<?>[]{
                TemperatureControl.class,
                HandInSword.class,
                HammerSword.class,
                PolishSword.class,
                UsingGrindstone.class,
                GetCommission.class,
                MakeMould.class,
                FillCrucible.class,
                GetBars.class,
                PickUpSword.class,
                PourCrucible.class,
                OpenBank.class
        };
    }

    private void setupInventory() {
        // Covers a null passed to setInventorySetup.
        if (isNull(getInventorySetup())) setInventorySetup(new InventorySetup());
        getInventorySetup().add(config.primaryBar().getItemId(), config.primaryBarAmount());
        getInventorySetup().add(config.secondaryBar().getItemId(), config.secondaryBarAmount());
    }

    @Subscribe
    public void onConfigChanged(ConfigChanged event) {
        // Replaced first so bars are added to an empty setup, not on top of the old entries; this
        // runs on every ConfigChanged event, since the group is not checked.
        setInventorySetup(new InventorySetup());
        setupInventory();
    }

    @Subscribe
    public void onMessageReceived(ChatMessage message) {
        // Compares enum constants by reference, which is exact for enums; anything but a game
        // message is ignored.
        if (notSame(message.getType(), ChatMessageType.GAMEMESSAGE)) return;
        // intTable[1] works out to 0, so this tests for the first decrypted string; the ternary
        // turns the boolean into 1 or 0 for isNonZero. If that decryption failed the slot is null
        // and contains throws.
        if (isNonZero(message.getMessage().contains(stringTable[intTable[1]]) ? 1 : 0)) {
            Log.info(stringTable[intTable[2]]);
            forceStop();
        }
    }

    // region: Getters and Setters
    public InventorySetup getInventorySetup()
    {
        return this.inventorySetup;
    }

    public void setInventorySetup(InventorySetup inventorySetup) {
        this.inventorySetup = inventorySetup;
    }
    // endregion

private static boolean notSame(Object arg0,Object arg1){
// Reference inequality, not equals.
return arg0!=arg1;
}
private static boolean isNull(Object arg0){
return arg0==null;
}
private static boolean isNonZero(int arg0){
return arg0!=0;
}
// Index constants used throughout the class
private static int[] intTable=null;
// Must run before initStrings. Entry 2 is 1, entry 3 is 2 and entry 9 is 8, and those are the
// values the string code relies on.
private static void initInts(){
intTable=new int[13];
intTable[0]=(0xCD^0xC1);
intTable[1]=(25+117-32+109^58+11-29+98)&(24+77- -6+129^93+128-33+1^-" ".length());
intTable[2]=" ".length();
intTable[3]="  ".length();
intTable[4]="   ".length();
intTable[5]=0x21^0x25;
intTable[6]=112+109-108+30^24+16- -83+15;
intTable[7]=0x82^0xAF^(0x41^0x6A);
intTable[8]=114+113-189+100^32+58-65+116;
intTable[9]=0xC8^0xC0;
intTable[10]=0x21^0x4E^(0x61^7);
intTable[11]=0x33^0x39;
intTable[12]=50+8-43+185^32+9- -72+82;
}
// Encrypted string constants, decrypted at class load
private static String[] stringTable=null;
private static void initStrings(){
// Length intTable[3] is 2, giving slots 0 and 1.
stringTable=new String[intTable[3]];
stringTable[intTable[1]]=decryptDes("dGY/Mib6GU95Td3RzHPfYOhGXlSb0ioYg6Qf4MhhIWk=","NrPsP");
stringTable[intTable[2]]=decryptBlowfish("uYyiCmU1XmyXVnc7f61ah+l1ermOplyhOkxL0jpPF4X6loplkAitPaHtfuAvFNnAIGd8FvJmGB0wJwHsVmKssA==","OkFZM");
}

private static String decryptDes(String encryptedText, String keyStr){
try{

// The UTF-8 key text is hashed with MD5 into 16 bytes and cut to its first intTable[9] = 8 bytes,
// the key size DES takes.
SecretKeySpec key=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(keyStr.getBytes(StandardCharsets.UTF_8)),intTable[9]),"DES");

Cipher cipher=Cipher.getInstance("DES");

// intTable[3] is 2, the value of Cipher.DECRYPT_MODE.
cipher.init(intTable[3],key);
return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);

}catch(Exception e){
// On any failure the trace is printed and null is returned, so that table slot ends up null.
e.printStackTrace();
}
return null;

}
private static String decryptBlowfish(String encryptedText, String keyStr){
try{

// Blowfish accepts the whole 16-byte MD5 digest as its key, so nothing is cut here.
SecretKeySpec key=new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyStr.getBytes(StandardCharsets.UTF_8)),"Blowfish");

Cipher cipher=Cipher.getInstance("Blowfish");

cipher.init(intTable[3],key);
return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);

}catch(Exception e){
e.printStackTrace();
}
return null;

}
static{
// Order matters, because initStrings reads intTable.
initInts();
initStrings();
}
}
