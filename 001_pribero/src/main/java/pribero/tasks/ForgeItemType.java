package pribero.tasks;

import java.util.Locale;

// What a mould screen entry's text names: the part of the sword its mould is for
public enum ForgeItemType {
    FORTE,
    BLADE,
    TIP;

    public static ForgeItemType fromText(String text) {
        for (ForgeItemType type : values()) {
            if (text != null && text.toUpperCase(Locale.ROOT).contains(type.name())) {
                return type;
            }
        }
        return null;
    }
}
