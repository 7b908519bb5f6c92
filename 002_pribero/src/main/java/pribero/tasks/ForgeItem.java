package pribero.tasks;

import java.util.Locale;

// What a mould screen entry's text names: the part of the sword its mould is for
public enum ForgeItem {
	FORTE,
	BLADE,
	TIP;

	public static ForgeItem fromText(String text) {
		for (ForgeItem item : values()) {
			if (text != null && text.toUpperCase(Locale.ROOT).contains(item.name())) {
				return item;
			}
		}
		return null;
	}
}
