/*
 * Answers the tasks' questions about the foundry by reading varbits and widgets on every call,
 * keeping no state besides the client. The progress bar's children are the sword's stages, and the
 * progress varbit picks the current one. That stage's sprite names its ForgeTool, and the tool's
 * Station picks a zone on the heat bar. The zone's range gives the target heat and decides whether
 * the heat is in range. Other checks read the commission, mould and crucible varbits and find the
 * NPC and tool objects.
 */
package pribero.tasks;

import gg.normetro.pribero.SquireGiantsConfig;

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
import net.unethicalite.api.entities.TileObjects;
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
     * Zone bounds are scaled to 0..1000 so they compare directly with the heat varbit.
     */
    private static final int HEAT_SCALE = 1000;
    /**
     * A full crucible holds this many bars, counting all kinds together.
     */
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
        // A hidden or missing bar yields no stages, which is how every method here tells that no
        // sword is being made.
        return Widgets.isVisible(bar) ? bar.getChildren() : new Widget[0];
    }

    public boolean hasSword() {
        return stages().length > 0;
    }

    public int getCount() {
        return stages().length;
    }

    public int getProgress() {
        // Returns -1 when there is no sword, keeping that apart from a sword at progress 0.
        return hasSword() ? Vars.getBit(PROGRESS_VARBIT) : -1;
    }

    public int getStageIndex() {
        Widget[] stages = stages();
        // Integer division maps progress to a stage: with 3 stages, 400*3/1000 = 1 (the second
        // stage), 999 gives 2, and 1000 gives 3, one past the last stage.
        return stages.length == 0 ? -1 : Vars.getBit(PROGRESS_VARBIT) * stages.length / FULL_PROGRESS;
    }

    // the current stage's tool, null when no sword is being made or it is done
    public ForgeTool getCurrentTool() {
        Widget[] stages = stages();
        int index = getStageIndex();
        // An index past the stages (progress 1000) or a sprite no ForgeTool knows yields null,
        // which isComplete reads as a finished sword.
        return index >= 0 && index < stages.length ? ForgeTool.fromSprite(stages[index].getSpriteId()) : null;
    }

    public ForgeTool getStatus() {
        return getCurrentTool();
    }

    public boolean isComplete() {
        return hasSword() && getCurrentTool() == null;
    }

    public int getHeat() {
        return Vars.getBit(HEAT_VARBIT);
    }

    // each zone's range on the heat scale, read from its widget on the heat bar
    public Map<Station, Point> getPositions() {
        Map<Station, Point> positions = new EnumMap<>(Station.class);
        Widget bar = Widgets.get(SMITHING_GROUP, HEAT_BAR);
        Widget[] zones = bar == null ? new Widget[0] : bar.getChildren();
        for (Station station : Station.values()) {
            // A zone missing from the bar is left out of the map, so a lookup for its station
            // returns null.
            if (station.ordinal() < zones.length) {
                Widget zone = zones[station.ordinal()];
                // Each bound is an x position scaled by the bar width: a 200-wide bar with a zone
                // at x 20 and 30 wide gives (100, 250).
                positions.put(station, new Point(zone.getRelativeX() * HEAT_SCALE / bar.getWidth(),
                        (zone.getRelativeX() + zone.getWidth()) * HEAT_SCALE / bar.getWidth()));
            }
        }
        return positions;
    }

    private Point currentZone() {
        ForgeTool tool = getCurrentTool();
        return tool == null ? null : getPositions().get(tool.getStation());
    }

    public int getTargetHeat() {
        Point zone = currentZone();
        // Takes the zone's midpoint, e.g. (100, 250) gives 175; returns -1 when there is no
        // current tool or zone.
        return zone == null ? -1 : (zone.getX() + zone.getY()) / 2;
    }

    public boolean isHeatInRange() {
        Point zone = currentZone();
        // Both bounds count as in range; with no current zone the result is false.
        return zone != null && getHeat() >= zone.getX() && getHeat() <= zone.getY();
    }

    public boolean isReady() {
        return isHeatInRange();
    }

    public boolean shouldInteract(Client client) {
        // True while the bonus widget shows; the widget is looked up through the client passed in,
        // not the field.
        return Widgets.isVisible(client.getWidget(SMITHING_GROUP, BONUS));
    }

    public TileObject getHighlightedObject() {
        ForgeTool tool = getCurrentTool();
        return tool == null ? null : TileObjects.getNearest(tool.getObjectId());
    }

    public TileObject getHammer() {
        return TileObjects.getNearest(ForgeTool.HAMMER.getObjectId());
    }

    public TileObject getGrindstone() {
        return TileObjects.getNearest(ForgeTool.GRINDSTONE.getObjectId());
    }

    public TileObject getPolishingWheel() {
        return TileObjects.getNearest(ForgeTool.POLISH.getObjectId());
    }

    public NPC getCommissionNpc() {
        return NPCs.getNearest(KOVAC);
    }

    public NPC getResetNpc() {
        return getCommissionNpc();
    }

    public void interactWith(String action) {
        NPC kovac = getCommissionNpc();
        if (kovac != null) {
            kovac.interact(action);
        }
    }

    public boolean hasCommission() {
        // Every commission varbit must be non-zero; one set alone is not enough.
        return Arrays.stream(COMMISSION_VARBITS).allMatch(varbit -> Vars.getBit(varbit) != 0);
    }

    // the mould is set up
    public boolean hasSetupMould() {
        return Arrays.stream(MouldPart.values()).allMatch(part -> Vars.getBit(part.getVarbit()) != 0);
    }

    private int crucibleBars() {
        // Sums the crucible varbit of every bar kind, not only the two configured ones.
        return Arrays.stream(SquireGiantsConfig.Bar.values()).mapToInt(bar -> Vars.getBit(bar.getCrucibleVarbit())).sum();
    }

    public boolean isCrucibleFull() {
        return crucibleBars() >= CRUCIBLE_CAPACITY;
    }

    // the crucible is empty: bars may be banked for
    public boolean canBank() {
        // Even one bar already in the crucible blocks banking, as the test shows with 5 mithril.
        return crucibleBars() == 0;
    }
}
