package pribero.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Widgets;

// The mould's parts: the varbit set once its mould is chosen and its page tab on the mould screen (stand-in ids)
@RequiredArgsConstructor
public enum MouldPart {
    FORTE(13904, 3),
    BLADE(13905, 4),
    TIP(13906, 5);

    private static final int MOULD_SCREEN = 2;
    // entries start at child 2 and repeat every 17 children; gray ones are not available
    private static final int FIRST_ENTRY = 2;
    private static final int ENTRY_STEP = 17;
    private static final int UNAVAILABLE_COLOR = 0x9F9F9F;

    @Getter
    private final int varbit;
    private final int tabChild;

    // the page is open while its tab's text is green
    public boolean isSelected() {
        Widget tab = Widgets.get(FoundryWidgets.GROUP_ID, tabChild);
        return tab != null && tab.getTextColor() == FoundryWidgets.GREEN_TEXT_COLOR;
    }

    public void select() {
        Widget tab = Widgets.get(FoundryWidgets.GROUP_ID, tabChild);
        if (tab != null) {
            tab.interact("Select");
        }
    }

    // The best mould here is the first available entry on the open page
    public void chooseMould() {
        Widget screen = Widgets.get(FoundryWidgets.GROUP_ID, MOULD_SCREEN);
        Widget[] entries = screen == null ? new Widget[0] : screen.getChildren();
        for (int i = FIRST_ENTRY; i < entries.length; i += ENTRY_STEP) {
            if (entries[i].getTextColor() != UNAVAILABLE_COLOR) {
                entries[i].interact("Set");
                return;
            }
        }
    }
}
