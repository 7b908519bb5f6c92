/*
 * Holds the settings under group squiregiantsfoundry for the two crucible bars and how many of
 * each to withdraw. Bar links each bar to its item id, the varbit that counts it in the crucible
 * and its crucible menu option text.
 */
package gg.normetro.pribero;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiregiantsfoundry")
public interface SquireGiantsConfig extends Config {

	@ConfigItem(keyName = "primaryBar", name = "Primary bar", description = "First bar put in the crucible", position = 0)
	default Bar primaryBar() {
		return Bar.MITHRIL;
	}

	@ConfigItem(keyName = "primaryBarAmount", name = "Primary bar amount", description = "Bars taken from the bank", position = 1)
	default int primaryBarAmount() {
		// The default amounts, 14 and 14, together make the 28 bars that TaskContext counts as a
		// full crucible.
		return 14;
	}

	@ConfigItem(keyName = "secondaryBar", name = "Secondary bar", description = "Second bar put in the crucible", position = 2)
	default Bar secondaryBar() {
		return Bar.ADAMANT;
	}

	@ConfigItem(keyName = "secondaryBarAmount", name = "Secondary bar amount", description = "Bars taken from the bank", position = 3)
	default int secondaryBarAmount() {
		return 14;
	}

	// The game's bars: item id, the crucible varbit counting them (stand-in id) and the crucible menu option
	@Getter
	@RequiredArgsConstructor
	enum Bar {
		BRONZE(2349, 13907, "Bronze bar"),
		IRON(2351, 13908, "Iron bar"),
		STEEL(2353, 13909, "Steel bar"),
		MITHRIL(2359, 13910, "Mithril bar"),
		ADAMANT(2361, 13911, "Adamant bar"),
		RUNE(2363, 13912, "Rune bar");

		private final int itemId;
		/**
		 * TaskContext sums this varbit across every bar kind to size the crucible's contents.
		 */
		private final int crucibleVarbit;
		private final String option;
	}
}
