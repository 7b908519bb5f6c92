package gg.normetro.pribero.overlay;

import gg.normetro.pribero.SquirePribeRo;
import gg.normetro.pribero.tasks.FoundryTile;
import pribero.tasks.TaskContext;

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
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class GiantsOverlay extends OverlayPanel {
    private final SquirePribeRo foundry;
    private final TaskContext state;

    @Inject
    public GiantsOverlay(SquirePribeRo foundry, TaskContext state) {
        super();
        this.foundry = foundry;
        this.state = state;

        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    @Override
    public Dimension render(final Graphics2D graphics) {
        if (this.foundry.isPaintDisabled()) {
            return null;
        }

        this.panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(_stringTable[_intTable[0]])
                .build());
        
        final Duration duration = Duration.between(this.foundry.getStarted(), Instant.now());
        this.panelComponent.getChildren().add(LineComponent.builder().left(_stringTable[_intTable[1]]).right(Time.format(duration)).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left(_stringTable[_intTable[2]]).right(String.valueOf(isNull(this.state.getCurrentStep()) ? _stringTable[_intTable[3]] : this.state.getCurrentStep())).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left(_stringTable[_intTable[4]]).right(String.valueOf(this.foundry.getManager().getCurrentTask())).build());

        // -1 means there is no stage to show details for
        if (notEquals(this.state.getStageIndex(), _intTable[5])) {
            this.panelComponent.getChildren().add(LineComponent.builder().left(_stringTable[_intTable[6]]).right(String.valueOf(this.state.getStageIndex())).build());

            this.panelComponent.getChildren().add(LineComponent.builder().left(_stringTable[_intTable[7]]).right(isNonZero(this.state.isInProgress() ? _intTable[1] : _intTable[0]) ? _stringTable[_intTable[8]] : _stringTable[_intTable[9]]).build());

            this.panelComponent.getChildren().add(LineComponent.builder().left(_stringTable[_intTable[10]]).right(String.valueOf(this.state.getProgress())).build());

            Map<FoundryTile, Point> coords = this.state.getTilePoints();
            for (FoundryTile tile : FoundryTile.values()) {
                this.panelComponent.getChildren().add(LineComponent.builder()
                        .left(String.format(_stringTable[_intTable[11]], tile))
                        .right(String.format(_stringTable[_intTable[12]], coords.get(tile).getX(), coords.get(tile).getY()))
                        .build());
            }
        }


        this.panelComponent.setPreferredSize(new Dimension(_intTable[13] + _intTable[14], _intTable[0]));

        return super.render(graphics);
    }

    private static int[] _intTable;

    private static String[] _stringTable;

    private static String decodeXor(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decodedString = new StringBuilder();
        char[] charArray;
        for (int length = (charArray = data.toCharArray()).length, i = _intTable[0], n = _intTable[0]; lessThan(n, length); ++n) {
            final char c = charArray[n];
            decodedString.append((char)(c ^ key.toCharArray()[i % key.toCharArray().length]));
            ++i;
        }
        return String.valueOf(decodedString);
    }

    private static String decryptDes(final String data, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), _intTable[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(_intTable[2], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(final String data, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(_intTable[2], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean notEquals(final int n, final int n2) {
        return n != n2;
    }

    private static void initIntTable() {
         _intTable = new int[16];
         _intTable[0] = 0;
         _intTable[1] = 1;
         _intTable[2] = 2;
         _intTable[3] = 3;
         _intTable[4] = 4;
         _intTable[5] = -1;
         _intTable[6] = 5;
         _intTable[7] = 6;
         _intTable[8] = 7;
         _intTable[9] = 8;
         _intTable[10] = 9;
         _intTable[11] = 10;
         _intTable[12] = 11;
         _intTable[13] = 258;
         _intTable[14] = 20;
         _intTable[15] = 12;
    }

    private static void initStringTable() {
         _stringTable = new String[_intTable[15]];
         _stringTable[_intTable[0]] = decryptDes("", "");
         _stringTable[_intTable[1]] = decryptDes("", "");
         _stringTable[_intTable[2]] = decryptCipher("", "");
         _stringTable[_intTable[3]] = decryptCipher("", "");
         _stringTable[_intTable[4]] = decryptCipher("", "");
         _stringTable[_intTable[6]] = decodeXor("", "");
         _stringTable[_intTable[7]] = decodeXor("", "");
         _stringTable[_intTable[8]] = decryptDes("", "");
         _stringTable[_intTable[9]] = decryptCipher("", "");
         _stringTable[_intTable[10]] = decodeXor("", "");
         _stringTable[_intTable[11]] = decryptCipher("", "");
         _stringTable[_intTable[12]] = decryptDes("", "");
    }

    static {
        initIntTable();
        initStringTable();
    }
}
