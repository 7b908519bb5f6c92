/*
 * Answers the tasks' questions about the foundry by reading varbits and widgets on every call; the
 * only thing it stores is the client. The progress bar's children are the sword's stages, and the
 * progress varbit picks the current one. That stage's sprite names a ForgeTool, and the tool's
 * FoundryTile picks a heat bar zone, which gives the target temperature and whether the heat is in
 * range. Other checks read the commission, mould and crucible varbits and find Kovac and the tool
 * objects.
 */
package pribero.tasks;

import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.tasks.FoundryTile;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

// The foundry's state, read from the game each time it is asked
@Singleton
public class TaskContext {
	// stand-in ids, listed in the README
	public static final int HEAT_VARBIT = 13900;
	public static final int PROGRESS_VARBIT = 13901;
	public static final int[] COMMISSION_VARBITS = {13902, 13903};
	public static final int SMITHING_GROUP = 754;
	public static final int HEAT_BAR = 1;
	public static final int PROGRESS_BAR = 2;
	public static final int BONUS = 3;

	private static final int FULL_PROGRESS = 1000;
	/**
	 * Zone bounds are scaled to 0..1000 so they compare with the heat varbit.
	 */
	private static final int HEAT_SCALE = 1000;
	private static final int CRUCIBLE_CAPACITY = 28;
	private static final String KOVAC = "Kovac";

	@Getter
	private final Client client;

	@Inject
	public TaskContext(Client client) {
		this.client = client;
	}

	// the sword's stages, shown while a sword is being made
	private Widget[] stages() {
		Widget bar = Widgets.get(SMITHING_GROUP, PROGRESS_BAR);
		// A hidden or missing progress bar gives no stages, which every method here takes to mean
		// no sword is being made.
		return Widgets.isVisible(bar) ? bar.getChildren() : new Widget[0];
	}

	public boolean hasSword() {
		return stages().length > 0;
	}

	public int getProgress() {
		// Returns the varbit even when there is no sword, so this value alone does not show
		// whether a sword exists.
		return Vars.getBit(PROGRESS_VARBIT);
	}

	public int getStageIndex() {
		Widget[] stages = stages();
		// With 3 stages, progress 400 gives 400*3/1000 = 1, 999 gives 2, and 1000 gives 3, one
		// past the last stage.
		return stages.length == 0 ? -1 : Vars.getBit(PROGRESS_VARBIT) * stages.length / FULL_PROGRESS;
	}

	// the current stage's tool, null when no sword is being made or it is done
	public ForgeTool getCurrentTool() {
		Widget[] stages = stages();
		int index = getStageIndex();
		// Index 3 at full progress, or a sprite no ForgeTool knows, gives null.
		return index >= 0 && index < stages.length ? ForgeTool.fromSprite(stages[index].getSpriteId()) : null;
	}

	public ForgeTool getCurrentStep() {
		return getCurrentTool();
	}

	// a stage is still to do
	public boolean isInProgress() {
		return getCurrentTool() != null;
	}

	public int getCurrentTemperature() {
		return Vars.getBit(HEAT_VARBIT);
	}

	// each zone's range on the heat scale, read from its widget on the heat bar
	public Map<FoundryTile, Point> getTilePoints() {
		Map<FoundryTile, Point> points = new EnumMap<>(FoundryTile.class);
		Widget bar = Widgets.get(SMITHING_GROUP, HEAT_BAR);
		Widget[] zones = bar == null ? new Widget[0] : bar.getChildren();
		for (FoundryTile tile : FoundryTile.values()) {
			if (tile.ordinal() < zones.length) {
				Widget zone = zones[tile.ordinal()];
				// The bounds are the zone's x offset and right edge, scaled by the bar width: a
				// 200-wide bar with a zone at x 20 and 30 wide gives (100, 250).
				points.put(tile, new Point(zone.getRelativeX() * HEAT_SCALE / bar.getWidth(),
						(zone.getRelativeX() + zone.getWidth()) * HEAT_SCALE / bar.getWidth()));
			}
		}
		return points;
	}

	private Point currentZone() {
		ForgeTool tool = getCurrentTool();
		return tool == null ? null : getTilePoints().get(tool.getTile());
	}

	public int getTargetTemperature() {
		Point zone = currentZone();
		// Takes the zone's midpoint, e.g. (100, 250) gives 175; returns -1 when there is no
		// current tool or zone.
		return zone == null ? -1 : (zone.getX() + zone.getY()) / 2;
	}

	public boolean isInTargetRange() {
		Point zone = currentZone();
		// Both bounds count as in range.
		return zone != null && getCurrentTemperature() >= zone.getX() && getCurrentTemperature() <= zone.getY();
	}

	public boolean isReady() {
		return isInTargetRange();
	}

	public boolean shouldInteract(Client client) {
		// Checks the bonus widget through the client passed in.
		return Widgets.isVisible(client.getWidget(SMITHING_GROUP, BONUS));
	}

	public TileObject getTargetObject() {
		ForgeTool tool = getCurrentTool();
		return tool == null ? null : tool.findNearest();
	}

	public TileObject getHammerObject() {
		return ForgeTool.HAMMER.findNearest();
	}

	public TileObject getPolishingObject() {
		return ForgeTool.POLISH.findNearest();
	}

	public NPC getNpc() {
		return NPCs.getNearest(KOVAC);
	}

	public NPC getResetNpc() {
		return getNpc();
	}

	public void interact(String action) {
		NPC kovac = getNpc();
		if (kovac != null) {
			kovac.interact(action);
		}
	}

	public boolean hasCommission() {
		return Arrays.stream(COMMISSION_VARBITS).allMatch(varbit -> Vars.getBit(varbit) != 0);
	}

	public boolean hasSetupMould() {
		return Arrays.stream(MouldType.values()).allMatch(type -> Vars.getBit(type.getVarbit()) != 0);
	}

	private int crucibleBars() {
		// Counts bars of every kind, not only the two configured ones.
		return Arrays.stream(SquireGiantsConfig.Bar.values()).mapToInt(bar -> Vars.getBit(bar.getCrucibleVarbit())).sum();
	}

	public boolean isCrucibleFull() {
		// At 28 bars or more the crucible counts as full, which the default 14 plus 14 reaches.
		return crucibleBars() >= CRUCIBLE_CAPACITY;
	}

	public boolean isCrucibleEmpty() {
		return crucibleBars() == 0;
	}
}
