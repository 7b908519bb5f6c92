package gg.normetro.pribero.overlay;

import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.Temperature;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Point;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class GiantsOverlay extends OverlayPanel {

    private static String[] stringTable;

    static {
        initStringTable();
    }

    private final SquirePribeRo plugin;
    private final FoundryManager foundryManager;

    @Inject
    public GiantsOverlay(SquirePribeRo foundryPlugin, FoundryManager manager) {
        this.plugin = foundryPlugin;
        this.foundryManager = manager;

        setPosition(OverlayPosition.BOTTOM_LEFT);
        setPriority(OverlayPriority.LOW);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // paint disabled
        if (plugin.isPaintDisabled()) return null;

        // title
        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(stringTable[0])
                .build());

        // runtime
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(stringTable[1])
                .right(Time.format(duration))
                .build());

        // current sword task
        panelComponent.getChildren().add(LineComponent.builder()
                .left(stringTable[2])
                .right(foundryManager.getSwordTask() == null ? stringTable[3] : foundryManager.getSwordTask() + "")
                .build());

        // current framework task
        panelComponent.getChildren().add(LineComponent.builder()
                .left(stringTable[4])
                .right(plugin.getManager().getCurrentTask() + "")
                .build());

        // temperature data
        if (foundryManager.getCurrentTemperature() != -1) {
            // temperature status
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(stringTable[5])
                    .right(foundryManager.getCurrentTemperature() + "")
                    .build());

            // correct temperature check
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(stringTable[6])
                    .right(foundryManager.isTemperatureRight() ? stringTable[7] : stringTable[8])
                    .build());

            // optimal temperature
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(stringTable[9])
                    .right(foundryManager.getOptimalTemperature() + "")
                    .build());

            // temperature zones
            Map<Temperature, Point> zones = foundryManager.getTemperatureZones();
            for (Temperature temperature : Temperature.values()) {
                panelComponent.getChildren().add(LineComponent.builder()
                        .left(String.format(stringTable[10], temperature))
                        .right(String.format(stringTable[11], zones.get(temperature).getX(),
                                zones.get(temperature).getY()))
                        .build());
            }
        }

        // stretch preferred size of panel
        panelComponent.setPreferredSize(new Dimension(258 + 20, 0));
        return super.render(graphics);
    }

    private static void initStringTable() {
        stringTable = new String[12];
        stringTable[0] = cipherDecrypt("", "");
        stringTable[1] = desDecrypt("", "");
        stringTable[2] = desDecrypt("", "");
        stringTable[3] = xorDecode("", "");
        stringTable[4] = desDecrypt("", "");
        stringTable[5] = desDecrypt("", "");
        stringTable[6] = xorDecode("", "");
        stringTable[7] = xorDecode("", "");
        stringTable[8] = desDecrypt("", "");
        stringTable[9] = desDecrypt("", "");
        stringTable[10] = xorDecode("", "");
        stringTable[11] = desDecrypt("", "");
    }

    private static String desDecrypt(String message, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(password.getBytes(StandardCharsets.UTF_8));
            // truncate the digest to the 8-byte DES key
            digestOfPassword = Arrays.copyOf(digestOfPassword, 8);
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String cipherDecrypt(String message, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String data, String key) {
        // base64 decode
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder psw = new StringBuilder();
        char[] cs = key.toCharArray();
        int k = 0;
        for (char c : data.toCharArray()) {
            psw.append((char) (c ^ cs[k % cs.length]));
            k++;
        }
        return psw.toString();
    }
}
