package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Filling crucible", priority = 150)
public class FillCrucibleTask extends ConfiguredFoundryTask {

    @Inject
    private FoundryWidgets foundryWidgets;

    @Inject
    public FillCrucibleTask(TaskContext ctx, SquirePribeRo plugin, SquireGiantsConfig cfg) {
        super(ctx, plugin, cfg);
    }

    private static final int CRUCIBLE_ID = 44776;

    // Action used on the crucible, stored encrypted
    private static final String CRUCIBLE_ACTION = decryptDes("", "");

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    @Override
    public boolean executeDefault() {
        if (isNonZero(context.isCrucibleFull() ? 1 : 0)) return false;
        if (isNonZero(foundryWidgets.isMouldWidgetVisible() ? 1 : 0)) return false;
        if (isNonZero(Bank.isOpen() ? 1 : 0)) return false;
        TileObject crucible = TileObjects.getNearest(CRUCIBLE_ID);
        if (isNull(crucible)) return false;
        if (isZero(Inventory.contains(config.primaryBar().getItemId()) ? 1 : 0)
                && isZero(Inventory.contains(config.secondaryBar().getItemId()) ? 1 : 0)) return false;
        if (isNonZero(Production.isOpen() ? 1 : 0)) {
            if (isNonZero(Inventory.contains(config.primaryBar().getItemId()) ? 1 : 0)) {
                Production.chooseOption(config.primaryBar().getProductionOption());
                sleep(4);
                return true;
            } else if (isNonZero(Inventory.contains(config.secondaryBar().getItemId()) ? 1 : 0)) {
                Production.chooseOption(config.secondaryBar().getProductionOption());
                sleep(4);
                return true;
            }
        }
        crucible.interact(CRUCIBLE_ACTION);
        return true;
    }

    // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key's digest
    private static String decryptDes(String data, String key) {
        try {
            byte[] digestOfPassword = MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8)));

            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
