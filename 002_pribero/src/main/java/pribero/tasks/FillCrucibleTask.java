package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Filling crucible", priority = 150)
public class FillCrucibleTask extends ConfiguredForgeTask {

	private static final String CRUCIBLE_ACTION = decodeXorBase64("", "");

	@Inject
	private FoundryWidgets foundryWidgets;

	@Inject
	public FillCrucibleTask(TaskContext context, SquirePribeRo foundry, SquireGiantsConfig config) {
		super(context, foundry, config);
	}

	@Override
	public boolean performStep() {
		if (context.isCrucibleFull()) {
			return false;
		}

		// early return if the mould screen is open
		if (foundryWidgets.isMouldWidgetVisible()) {
			return false;
		}

		// early return if bank is open
		if (Bank.isOpen()) {
			return false;
		}

		// early return if we can't find a crucible
		TileObject crucible = TileObjects.getNearest(CRUCIBLE_ID);
		if (crucible == null) {
			return false;
		}

		// early return if we don't have bars
		if (!Inventory.contains(config.primaryBar().getItemId()) &&
			!Inventory.contains(config.secondaryBar().getItemId())) {
			return false;
		}

		// if the make menu is open, choose the bar we have
		if (Production.isOpen()) {
			// if we have primary, choose primary
			if (Inventory.contains(config.primaryBar().getItemId())) {
				Production.chooseOption(config.primaryBar().getOption());
				sleep(4);
				return true;
			}

			// if we have secondary, choose secondary
			if (Inventory.contains(config.secondaryBar().getItemId())) {
				Production.chooseOption(config.secondaryBar().getOption());
				sleep(4);
				return true;
			}
		}

		// interact with crucible
		crucible.interact(CRUCIBLE_ACTION);
		return true;
	}

	// base64-decodes the input, then xors each char with the repeating key
	private static String decodeXorBase64(String input, String key) {
		String decoded = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
			StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return result.toString();
	}
}
