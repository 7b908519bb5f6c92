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
    public static final int WIDGET_GROUP = 718;
    public static final int ITEM_WIDGET_CHILD = 6093;
    public static final int PANEL_CHILD = 6108;
    public static final int ITEM_SLOT_STEP = 6098;
    public static final int BUTTON_CHILD = 6095;
    public static final int GREEN_TEXT_COLOR = 901389;
    public static final int CHILD_BUTTON = 47054857;
    private static final int GRAY_TEXT_COLOR = 0x9f9f9f;

    private final Client client;
    private final ClientThread clientThread;

    private static boolean isNonZero(final int n)
    {
        return n != 0;
    }

    public boolean isMouldWidgetVisible()
    {
        final Widget widget = Widgets.get(FoundryWidgets.WIDGET_GROUP, 2);
        return isNotNull(widget) && isNonZero(widget.isVisible() ? 1 : 0);
    }

    private static boolean notEqual(final int n, final int n2)
    {
        return n != n2;
    }

    private Map<ForgeItem, Widget> collectItemWidgets(final Widget[] array)
    {
        final Map<ForgeItem, Widget> map = new LinkedHashMap<>();
        // Item names sit in every 17th child, starting at index 2
        int n = 2;
        while (isLess(n, array.length))
        {
            final Widget widget = array[n];
            final ForgeItem item = ForgeItem.fromText(widget.getText());
            if (isNotNull(item) && notEqual(widget.getTextColor(), FoundryWidgets.GRAY_TEXT_COLOR))
            {
                map.put(item, widget);
            }
            n += 17;
        }
        return map;
    }

    private static boolean isNotNull(final Object o)
    {
        return o != null;
    }

    private static boolean isLess(final int n, final int n2)
    {
        return n < n2;
    }

    @Inject
    public FoundryWidgets(final Client client, final ClientThread clientThread)
    {
        super();
        this.client = client;
        this.clientThread = clientThread;
    }
}
