/*
 * Reads the foundry's state from varbits, widgets and the nearest entities. The progress bar's
 * children are the sword's stages. Progress picks one child, the child's sprite picks the Sword
 * tool, and the tool's Temperature picks a zone from the heat bar's children. That zone gives both
 * the optimal heat and whether the current heat is in range. The commission, mould and crucible
 * checks read varbits only.
 */
package gg.normetro.pribero.manager;

import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.model.MouldType;
import gg.normetro.pribero.model.Sword;
import gg.normetro.pribero.model.Temperature;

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
public class FoundryManager
{
    // stand-in ids, listed in the README
    public static final int HEAT_VARBIT = 13900;
    /**
     * Progress runs from 0 to FULL_PROGRESS. HEAT_BAR, PROGRESS_BAR and BONUS are children of
     * group 754.
     */
    public static final int PROGRESS_VARBIT = 13901;
    public static final int[] COMMISSION_VARBITS = {13902, 13903};
    public static final int SMITHING_GROUP = 754;
    public static final int HEAT_BAR = 1;
    public static final int PROGRESS_BAR = 2;
    public static final int BONUS = 3;

    /**
     * HEAT_SCALE is the 0 to 1000 scale that the zone widgets are converted to.
     */
    private static final int FULL_PROGRESS = 1000;
    private static final int HEAT_SCALE = 1000;
    /**
     * The number of bars, summed over all bar types, at which the crucible counts as full.
     */
    private static final int CRUCIBLE_CAPACITY = 28;
    private static final String KOVAC = "Kovac";

    @Getter
    private final Client client;

    @Inject
    public FoundryManager(Client client)
    {
        this.client = client;
    }

    // the sword's stages, shown while a sword is being made
    private Widget[] stages()
    {
        Widget bar = Widgets.get(SMITHING_GROUP, PROGRESS_BAR);
        // A hidden bar gives an empty array, so callers see zero stages instead of null.
        return Widgets.isVisible(bar) ? bar.getChildren() : new Widget[0];
    }

    public boolean isMakingSword()
    {
        return stages().length > 0;
    }

    // the current stage's tool, null when no sword is being made or it is done
    public Sword getSwordTask()
    {
        Widget[] stages = stages();
        // Scales progress to a stage index. With three stages, 400 gives 400*3/1000 = 1 and 999
        // gives 2. 1000 gives 3, which is past the end, so the method returns null. With no stages
        // the index is 0, which also gives null.
        int index = Vars.getBit(PROGRESS_VARBIT) * stages.length / FULL_PROGRESS;
        return index < stages.length ? Sword.fromSprite(stages[index].getSpriteId()) : null;
    }

    public int getCurrentTemperature()
    {
        // Returns -1 when no sword is being made, so the heat checks fail.
        return isMakingSword() ? Vars.getBit(HEAT_VARBIT) : -1;
    }

    // each zone's range on the heat scale, read from its widget on the heat bar
    public Map<Temperature, Point> getTemperatureZones()
    {
        Map<Temperature, Point> zones = new EnumMap<>(Temperature.class);
        Widget bar = Widgets.get(SMITHING_GROUP, HEAT_BAR);
        Widget[] widgets = bar == null ? new Widget[0] : bar.getChildren();
        for (Temperature temperature : Temperature.values())
        {
            // Temperature ordinals index the heat bar's children, so the enum order must match the
            // widget order. A missing child leaves its zone out of the map.
            if (temperature.ordinal() < widgets.length)
            {
                Widget zone = widgets[temperature.ordinal()];
                // Converts pixel offsets to the 1000 scale. On a bar 400 wide, a child at x 40
                // that is 60 wide gives (100, 250).
                zones.put(temperature, new Point(zone.getRelativeX() * HEAT_SCALE / bar.getWidth(),
                        (zone.getRelativeX() + zone.getWidth()) * HEAT_SCALE / bar.getWidth()));
            }
        }
        return zones;
    }

    private Point currentZone()
    {
        Sword sword = getSwordTask();
        // Null when there is no current stage or its zone widget is absent.
        return sword == null ? null : getTemperatureZones().get(sword.getTemperature());
    }

    public int getOptimalTemperature()
    {
        Point zone = currentZone();
        // The midpoint of the zone, for example (100 + 250) / 2 = 175. Returns -1 without a zone.
        return zone == null ? -1 : (zone.getX() + zone.getY()) / 2;
    }

    public boolean isTemperatureRight()
    {
        Point zone = currentZone();
        int temperature = getCurrentTemperature();
        // Both ends are inclusive. Outside sword making the zone is null, so the result is false.
        return zone != null && temperature >= zone.getX() && temperature <= zone.getY();
    }

    public boolean hitBonusActive(Client client)
    {
        return Widgets.isVisible(client.getWidget(SMITHING_GROUP, BONUS));
    }

    public TileObject getNextTaskObject()
    {
        Sword sword = getSwordTask();
        // Null when the sword is done or not started, so callers have nothing to highlight or use.
        return sword == null ? null : TileObjects.getNearest(sword.getObjectId());
    }

    public TileObject tripHammer()
    {
        return TileObjects.getNearest(Sword.TRIP_HAMMER.getObjectId());
    }

    public TileObject grindstone()
    {
        return TileObjects.getNearest(Sword.GRINDSTONE.getObjectId());
    }

    public TileObject polishingWheel()
    {
        return TileObjects.getNearest(Sword.POLISHING_WHEEL.getObjectId());
    }

    public NPC kovac()
    {
        return NPCs.getNearest(KOVAC);
    }

    public boolean hasCommission()
    {
        // True only when every commission varbit is non-zero.
        return Arrays.stream(COMMISSION_VARBITS).allMatch(varbit -> Vars.getBit(varbit) != 0);
    }

    public boolean hasSetupMould()
    {
        // Every mould part must have its selection varbit set.
        return Arrays.stream(MouldType.values()).allMatch(type -> Vars.getBit(type.getSelectionVarbit()) != 0);
    }

    private int crucibleBars()
    {
        // Counts the bars of every type, not only the configured ones.
        return Arrays.stream(SquireGiantsConfig.Bar.values()).mapToInt(bar -> Vars.getBit(bar.getCrucibleVarbit())).sum();
    }

    public boolean isCrucibleFilled()
    {
        // Full at 28 or more, so 27 still counts as fillable.
        return crucibleBars() >= CRUCIBLE_CAPACITY;
    }

    public boolean isCrucibleEmpty()
    {
        return crucibleBars() == 0;
    }
}
