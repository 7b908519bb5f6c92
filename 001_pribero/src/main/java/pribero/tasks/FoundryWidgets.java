/*
 * Reads the foundry interface from widget group 718. It reports whether the mould widget (child 2)
 * is visible and maps each recognised ForgeItemType to the widget of its entry, leaving out
 * entries drawn in gray text. The public IDs and text colours are assigned once in the static
 * block from the constants array, so initConstants must fill that array first.
 */
package pribero.tasks;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.runelite.client.callback.ClientThread;
import net.unethicalite.api.widgets.Widgets;

public class FoundryWidgets
{
    private static final int GRAY_TEXT_COLOR;
    public static final int PACKED_WIDGET_ID;
    public static final int ID_6098;
    private static int[] constants;
    public static final int ID_6095;
    public static final int ID_6093;
    private final Client client;
    public static final int GROUP_ID;
    private final ClientThread clientThread;
    public static final int ID_6108;
    public static final int GREEN_TEXT_COLOR;

    static {
        initConstants();
        ID_6108 = constants[5];
        GROUP_ID = constants[0];
        // constants[4] is ~0x6020 & 0x9FFFBF = 0x9F9F9F, the gray text colour that
        // mapWidgetsByEntry leaves out.
        GRAY_TEXT_COLOR = constants[4];
        // constants[6] evaluates to 0x2CE0009; in the group-shifted-by-16 packing, that is group
        // 0x2CE (718), child 9.
        PACKED_WIDGET_ID = constants[6];
        ID_6098 = constants[7];
        ID_6095 = constants[8];
        ID_6093 = constants[9];
        // constants[10] is ~0x3020 & 0xDF12D = 0x0DC10D.
        GREEN_TEXT_COLOR = constants[10];
    }

    @Inject
    public FoundryWidgets(Client client, ClientThread clientThread) {
        this.client = client;
        this.clientThread = clientThread;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    // Entries start at child 2 and repeat every 17 children; entries drawn in gray are skipped.
    private Map<ForgeItemType, Widget> mapWidgetsByEntry(final Widget[] array) {
        // LinkedHashMap keeps entries in widget order. If two entries parse to the same
        // ForgeItemType, the later widget replaces the value, but the key keeps its first
        // position. For example, with 40 children the scan reads indices 2, 19 and 36, then stops
        // at 53.
        final Map map = new LinkedHashMap<>();
        int n = constants[1];
        while (isLess(n, array.length)) {
            final Widget widget = array[n];
            final ForgeItemType itemType = ForgeItemType.fromText(widget.getText());
            // Entries whose text ForgeItemType.fromText does not recognise come back null and are
            // skipped, as are gray ones.
            if (isNotNull(itemType) && isNotEqual(widget.getTextColor(), constants[4])) {
                map.put(itemType, widget);
                "".length();
            }
            n += 17;
            "".length();
            if (" ".length() == "  ".length()) {
                return null;
            }
        }
        return map;
    }

    public boolean isMouldWidgetVisible() {
        final Widget value = Widgets.get(constants[0], constants[1]);
        // Child 2 of group 718 decides the result. If it exists and is visible, the result is
        // constants[2] = 1 (true). Otherwise it is constants[3] & 1, and since constants[3] is
        // 0x38 & ~0x38 = 0, that gives false.
        return ((isNotNull(value) && isNonZero(value.isVisible() ? 1 : 0)) ? constants[2] : constants[3] & 1) != 0x0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initConstants() {
        (constants = new int[11])[0] = (~0x6020 & 0x62EE);
        FoundryWidgets.constants[1] = "  ".length();
        FoundryWidgets.constants[2] = " ".length();
        FoundryWidgets.constants[3] = ((0x4D ^ 0x75) & ~(0xB2 ^ 0x8A));
        FoundryWidgets.constants[4] = (~0x6020 & 0x9FFFBF);
        FoundryWidgets.constants[5] = (-(~0x19C8 & 0x79EC) & (~0 & 0x77FF));
        FoundryWidgets.constants[6] = (-(~0x1460 & 0x3EF7) & (~0x1520 & 0x2CE3FBF));
        FoundryWidgets.constants[7] = (~0x2028 & 0x37FA);
        FoundryWidgets.constants[8] = (~0x4020 & 0x57EF);
        FoundryWidgets.constants[9] = (~0x2022 & 0x37EF);
        FoundryWidgets.constants[10] = (~0x3020 & 0xDF12D);
    }
}
