/*
 * Draws a bottom-left status panel for the plugin on each frame: a title, elapsed run time, the
 * task context's status and the manager's current task, and, while the context reports progress
 * other than -1, its progress, completion, count and one coordinate line per Station. The injected
 * plugin and task context are only read at render time; the overlay keeps no other instance state.
 * Every label and format pattern comes from a static table filled once at class load by three
 * string-decoding helpers, so the table is ready before the first frame.
 */
package gg.normetro.pribero.overlay;

import pribero.tasks.Station;
import pribero.tasks.TaskContext;

import gg.normetro.pribero.SquirePribeRo;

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

public class GiantsOverlay extends OverlayPanel
{

    /**
     * Keeps the plugin and context for reading at render time and pins the panel to the
     * bottom-left corner.
     */
    @Inject
    public GiantsOverlay(SquirePribeRo plugin, TaskContext ctx)
    {
        foundry = plugin;
        taskContext = ctx;
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        // Returning null draws nothing for this frame, and no children are added to the panel.
        if (this.foundry.isPaintDisabled()) return null;

        panelComponent
            .getChildren()
            .add(
                TitleComponent
                    .builder()
                    .color(ColorScheme.BRAND_ORANGE)
                    .text(strings[0])
                    .build()
            );

        // Elapsed time since the plugin's recorded start; a start 90 seconds ago gives a 90-second
        // Duration for Time.format.
        Duration duration = Duration.between(foundry.getStarted(), Instant.now());

        panelComponent
            .getChildren()
            .add(
                LineComponent
                    .builder()
                    .left(strings[1])
                    .right(Time.format(duration))
                    .build()
            );

        panelComponent
            .getChildren()
            .add(
                LineComponent
                    .builder()
                    .left(strings[2])
                    .right(String.valueOf(taskContext.getStatus() == null ? strings[3] : taskContext.getStatus()))
                    .build()
            );

        panelComponent
            .getChildren()
            .add(
                LineComponent
                    .builder()
                    .left(strings[4])
                    .right(String.valueOf(foundry.getManager().getCurrentTask()))
                    .build()
            );

        // A progress of -1 means no progress to report, so the progress, completion, count and
        // station lines are all skipped.
        if (taskContext.getProgress() != -1)
        {
            panelComponent
                .getChildren()
                .add(
                    LineComponent
                        .builder()
                        .left(strings[5])
                        .right(String.valueOf(taskContext.getProgress()))
                        .build()
                );

            panelComponent
                .getChildren()
                .add(
                    LineComponent
                        .builder()
                        .left(strings[6])
                        .right(taskContext.isComplete() ? strings[7] : strings[8])
                        .build()
                );

            panelComponent
                .getChildren()
                .add(
                    LineComponent
                        .builder()
                        .left(strings[9])
                        .right(String.valueOf(taskContext.getCount()))
                        .build()
                );

            // The map is read once per frame and queried for each station below.
            Map<Station, Point> positions = taskContext.getPositions();
            // Adds one line per Station constant in declaration order; pattern 10 is filled with
            // the station and pattern 11 with its x and y.
            for (Station station : Station.values())
            {
                panelComponent
                    .getChildren()
                    .add(LineComponent
                            .builder()
                            .left(String.format(strings[10], station))
                            .right(String.format(strings[11], positions.get(station).getX(),
                                                              positions.get(station).getY()
                            ))
                            .build()
                    );
            }
        }

        // Fixes the width at 258 + 20 = 278 pixels; the height of 0 is passed to the panel's
        // preferred size alongside it.
        panelComponent.setPreferredSize(new Dimension(258 + 20, 0));

        return super.render(graphics);
    }

    /**
     * Filled by the static block before any instance renders; render reads fixed indices 0 to 11.
     */
    private static String[] strings;

    static
    {
        initializeStrings();
    }

    private static void initializeStrings() {
        // Twelve slots, matching the highest index 11 used by render.
        strings = new String[12];
        strings[0] = decryptXor("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptCipher("", "");
        strings[3] = decryptCipher("", "");
        strings[4] = decryptCipher("", "");
        strings[5] = decryptXor("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decryptCipher("", "");
        strings[8] = decryptXor("", "");
        strings[9] = decryptXor("", "");
        strings[10] = decryptCipher("", "");
        strings[11] = decryptDes("", "");
    }

    // DES-decrypts a Base64 string with a key taken from the first 8 bytes of the key's digest.
    private static String decryptDes(String data, String key) {
        try {
            // Arrays.copyOf keeps the first 8 digest bytes, the length a DES key takes, and would
            // zero-pad a shorter digest.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the trace is printed and null is returned, so that table slot holds
            // null.
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with a key taken from the full digest of the key.
    private static String decryptCipher(String data, String key) {
        try {
            // The whole digest becomes the key, so the key length equals the digest length.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string and XORs each char with the key, repeating the key as needed.
    private static String decryptXor(String data, String key) {
        // Base64 is decoded first, so the XOR below works on the decoded characters, not the
        // encoded input.
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            // The modulo wraps the key: with a 3-char key, data chars 0 to 4 use key chars 0, 1,
            // 2, 0, 1.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }




    /**
     * Supplies the paint-disabled flag, the start time and the task manager read on every frame.
     */
    private final SquirePribeRo  foundry;
    private final TaskContext taskContext;
}
