package pribero.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Widgets;

// The mould's parts: the varbit set once its mould is chosen and its page tab on the mould screen (stand-in ids)
@RequiredArgsConstructor
public enum MouldType {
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

	public boolean isOpen() {
		Widget tab = Widgets.get(FoundryWidgets.WIDGET_GROUP, tabChild);
		return tab != null && tab.getTextColor() == FoundryWidgets.GREEN_TEXT_COLOR;
	}

	public void openPage() {
		Widget tab = Widgets.get(FoundryWidgets.WIDGET_GROUP, tabChild);
		if (tab != null) {
			tab.interact("Select");
		}
	}

	// sets the best mould: the first available entry on the open page
	public void setBestMould() {
		Widget screen = Widgets.get(FoundryWidgets.WIDGET_GROUP, MOULD_SCREEN);
		Widget[] entries = screen == null ? new Widget[0] : screen.getChildren();
		for (int i = FIRST_ENTRY; i < entries.length; i += ENTRY_STEP) {
			if (entries[i].getTextColor() != UNAVAILABLE_COLOR) {
				entries[i].interact("Set");
				return;
			}
		}
	}
}
