/*
 * Drives the plugin in a scripted game world. Launcher builds the scene and plugin, each tick runs
 * the task manager once, and World records every action as a line of text. World also holds the
 * varbits, widgets, inventory and player state that the tests set. Each test sets up the world,
 * ticks, then compares the recorded actions or the current task's name, using reflection to reach
 * private constants.
 */
package gg.normetro.pribero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.pribero.overlay.GiantsOverlay;

import host.Launcher;
import host.World;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.TileObjects;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pribero.tasks.ClickboxOverlay;
import pribero.tasks.GetCommissionTask;
import pribero.tasks.PickUpSword;
import pribero.tasks.PouringCrucibleTask;
import pribero.tasks.Station;
import pribero.tasks.TaskContext;

class SquirePribeRoTest {
    private Launcher launcher;
    private World world;
    private SquirePribeRo plugin;
    private List<Overlay> overlays;

    @BeforeEach
    void start() throws Exception {
        launcher = new Launcher(Launcher.scene());
        world = launcher.world;
        plugin = (SquirePribeRo) launcher.plugin;
        overlays = launcher.get(OverlayManager.class).getOverlays();
    }

    private String tick() {
        // Clearing first means the result holds only this tick's actions, joined by newlines, or
        // "" when no action was taken.
        world.calls.clear();
        launcher.tick();
        return String.join("\n", world.calls);
    }

    private String current() {
        // String.valueOf makes a missing task read as "null" instead of throwing.
        return String.valueOf(plugin.getManager().getCurrentTask());
    }

    private void commission() {
        world.varbits.put(13902, 1);
        world.varbits.put(13903, 1);
    }

    private void commissionAndMould() {
        commission();
        // Varbits 13904 to 13906 are the forte, blade and tip mould varbits, so hasSetupMould
        // becomes true.
        for (int varbit = 13904; varbit <= 13906; varbit++) {
            world.varbits.put(varbit, 1);
        }
    }

    private void sword(int progress, int heat) {
        // Showing the progress bar widget 754:2 is what makes TaskContext see a sword; progress
        // and heat then go into their varbits.
        world.widget(754, 2).visible = true;
        world.varbits.put(13901, progress);
        world.varbits.put(13900, heat);
    }

    private static Object hidden(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver reads a static field, so only static constants can be fetched this way.
        return field.get(null);
    }

    @Test
    void startAddsOverlaysAndSetupStopRemovesOverlays() {
        // The status panel is registered first, then the clickbox highlight.
        assertTrue(overlays.get(0) instanceof GiantsOverlay && overlays.get(1) instanceof ClickboxOverlay);
        plugin.getInventorySetup().withdraw();
        // With default settings, 14 mithril and 14 adamant bars are withdrawn.
        assertEquals(Map.of(2359, 14, 2361, 14), world.inventory);
        launcher.stop();
        assertTrue(overlays.isEmpty());
    }

    @Test
    void configChangeRebuildsSetup() {
        launcher.get(ConfigManager.class).setConfiguration("squiregiantsfoundry", "primaryBar", "RUNE");
        launcher.get(ConfigManager.class).setConfiguration("squiregiantsfoundry", "secondaryBarAmount", 10);
        plugin.getInventorySetup().withdraw();
        // Primary becomes rune at the default 14 and secondary adamant drops to 10, so the setup
        // follows config changes.
        assertEquals(Map.of(2363, 14, 2361, 10), world.inventory);
    }

    @Test
    void statusPanelBeforeSwordAndHiddenWhilePaintDisabled() {
        GiantsOverlay panel = (GiantsOverlay) overlays.get(0);
        tick();
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_ARGB);
        // The panel shows four text lines at 16 pixels each.
        assertEquals(4 * 16, panel.render(image.createGraphics()).height);
        // The second line ends in an elapsed time still under ten seconds.
        assertTrue(panel.getLines().get(1).matches(".*00:00:0\\d"));
        assertTrue(panel.getLines().get(3).endsWith("Getting commission"));
        plugin.setPaintDisabled(true);
        assertNull(panel.render(image.createGraphics()));
    }

    private int highlightEdge(TileObject object) {
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
        overlays.get(1).render(image.createGraphics());
        Rectangle box = object.getClickbox().getBounds();
        // Returns the ARGB pixel at the clickbox's right edge, halfway down, or 0 where nothing
        // was drawn.
        return image.getRGB(box.x + box.width, box.y + box.height / 2);
    }

    @Test
    void highlightColoursToolObjectByHeat() {
        TileObject grindstone = TileObjects.getNearest(44620);
        // Without a sword there is no current tool, so nothing is highlighted.
        assertEquals(0, highlightEdge(grindstone));
        sword(400, 475);
        // Progress 400 is the grindstone stage; heat 475 lies inside its zone and 600 lies outside
        // it.
        assertEquals(ColorScheme.PROGRESS_COMPLETE_COLOR.getRGB(), highlightEdge(grindstone));
        sword(400, 600);
        assertEquals(ColorScheme.PROGRESS_ERROR_COLOR.getRGB(), highlightEdge(grindstone));
        plugin.setPaintDisabled(true);
        assertEquals(0, highlightEdge(grindstone));
    }

    @Test
    void getsCommissionByDialogOptionOrFromKovac() throws Exception {
        assertTrue(tick().startsWith("npc Kovac"));
        assertEquals("Getting commission", current());
        world.dialogOpen = true;
        world.dialogOptions.add((String) hidden(GetCommissionTask.class, "EXPECTED_OPTION"));
        // With the dialog offering the expected option, that option is chosen instead of clicking
        // Kovac again.
        assertTrue(tick().startsWith("dialog choose"));
        commission();
        assertFalse(tick().contains("npc Kovac"));
    }

    @Test
    void makesMouldPartByPart() {
        commission();
        assertTrue(tick().startsWith("object 44777"));
        world.widget(718, 2).visible = true;
        // Child 19 is FIRST_ENTRY 2 plus one ENTRY_STEP of 17, so the second entry is set and the
        // first counts as unavailable in this world.
        assertTrue(tick().startsWith("widget 718:2[19]"));
        world.varbits.put(13904, 1);
        // With the forte varbit set, the tab of the next part's page, 718:4 for the blade, is
        // selected.
        assertTrue(tick().startsWith("widget 718:4"));
        world.varbits.put(13905, 1);
        world.varbits.put(13906, 1);
        // With all three parts set, the mould screen is left alone.
        assertFalse(tick().contains("718"));
    }

    @Test
    void opensBankForMissingBarsWhileCrucibleEmpty() {
        commissionAndMould();
        // With an empty crucible and no bars, the bank is opened.
        assertEquals("bank open", tick());
        world.bankOpen = false;
        world.varbits.put(13910, 5);
        // Five mithril already in the crucible stop the bank from being opened.
        assertFalse(tick().contains("bank open"));
    }

    @Test
    void banksForBarsThenCloses() {
        commissionAndMould();
        world.bankOpen = true;
        assertEquals("withdraw 2359 x14\nwithdraw 2361 x14", tick());
        // Two idle ticks pass before the bank is closed.
        assertEquals("", tick() + tick());
        assertEquals("bank close", tick());
    }

    @Test
    void fillsCrucibleUntilFull() {
        commissionAndMould();
        world.inventory.putAll(Map.of(2359, 14, 2361, 14));
        world.varbits.put(13910, 28);
        // At 28 bars the crucible counts as full, so it is not clicked.
        assertFalse(tick().contains("44776"));
        world.varbits.put(13910, 27);
        assertTrue(tick().startsWith("object 44776"));
        world.productionOpen = true;
        // The crucible menu is answered with the primary bar's option.
        assertEquals("production " + SquireGiantsConfig.Bar.MITHRIL.getProductionOption(), tick());
    }

    // The pour action and the pick-up action are the same hidden value here, so once the crucible
    // offers it the pick-up task, which runs first, takes it: the pour itself is run directly.
    @Test
    void walksToPourSpotThenPours() throws Exception {
        commissionAndMould();
        world.varbits.put(13910, 28);
        // With a full crucible and varbit 13913 set, the first tick walks to the pour spot.
        world.varbits.put(13913, 1);
        WorldPoint spot = new WorldPoint(3369, 11489, 0);
        assertEquals("walk " + spot, tick());
        world.player.location = spot;
        Method actions = PouringCrucibleTask.class.getDeclaredMethod("initstrings");
        actions.setAccessible(true);
        // Index 1 of the private initstrings array is the action the crucible must offer.
        TileObjects.getNearest(44776).actions.add(((String[]) actions.invoke(null))[1]);
        Task pour = plugin.getManager().getTasks().stream().filter(t -> t instanceof PouringCrucibleTask).findFirst().get();
        world.calls.clear();
        assertTrue(pour.run());
        assertTrue(world.calls.get(0).startsWith("object 44776"));
        world.player.animation = 827;
        // Once the player shows animation 827, the pour task reports that nothing was done.
        assertFalse(pour.run());
    }

    @Test
    void picksUpSword() throws Exception {
        commissionAndMould();
        // Object 44777 gets index 1 of PickUpSword's string constants as an action, and the
        // pick-up task then clicks it.
        TileObjects.getNearest(44777).actions.add(((String[]) hidden(PickUpSword.class, "stringConstants"))[1]);
        assertTrue(tick().startsWith("object 44777"));
        assertEquals("Picking up sword", current());
    }

    @Test
    void heatsFastThenSlowThenStopsNearTarget() {
        sword(0, 500);
        // Progress 0 is the hammer stage; at heat 500 object 44631 is clicked.
        assertTrue(tick().startsWith("object 44631"));
        world.player.idle = false;
        // While the player is busy or moving, no new action is sent.
        assertEquals("", tick());
        world.player.moving = true;
        assertEquals("", tick());
        world.varbits.put(13900, 755);
        // At heat 755 object 44631 is clicked again.
        assertTrue(tick().startsWith("object 44631"));
        world.varbits.put(13900, 773);
        // At 773 the only action is a walk to the player's own tile.
        assertEquals("walk " + world.player.location, tick());
    }

    @Test
    void coolsAtWaterfallUnlessResetUnderWay() {
        sword(0, 900);
        plugin.setResetting(true);
        world.equipment.add(27010);
        world.player.moving = true;
        // A reset under way with the item equipped holds back the click on object 44632; once the
        // reset ends, that object is clicked at heat 900.
        assertEquals("", tick());
        plugin.setResetting(false);
        assertTrue(tick().startsWith("object 44632"));
    }

    @Test
    void usesStageToolAndHoldsWhileAnimatingUnlessBonus() {
        // Each row holds progress, a heat inside that stage's zone, the tool object and its
        // animation; progress 0, 400 and 999 map to stages 0, 1 and 2 of 3.
        int[][] stages = {{0, 775, 44619, 9455}, {400, 475, 44620, 9454}, {999, 175, 44621, 9454}};
        for (int[] stage : stages) {
            world.player.animation = -1;
            world.widget(754, 3).visible = false;
            sword(stage[0], stage[1]);
            assertTrue(tick().startsWith("object " + stage[2]));
            world.player.animation = stage[3];
            assertEquals("", tick());
            world.widget(754, 3).visible = true;
            // When the bonus widget 754:3 shows, the tool is clicked again despite the animation.
            assertTrue(tick().startsWith("object " + stage[2]));
        }
    }

    @Test
    void handsInDoneSwordThroughDialog() {
        // Progress 1000 is past the last stage, so the sword is complete.
        sword(1000, 0);
        world.player.animation = 827;
        // Animation 827 holds off the hand-in until it stops.
        assertEquals("", tick());
        world.player.animation = -1;
        assertTrue(tick().startsWith("dialog invoke"));
        assertEquals("Handing in sword", current());
    }

    @Test
    void gameMessageStartsResetUntilItemUnequipped() {
        commissionAndMould();
        world.varbits.put(13910, 28);
        EventBus bus = launcher.get(EventBus.class);
        bus.post(new ChatMessage(ChatMessageType.PUBLICCHAT, "Hello"));
        assertFalse(plugin.isResetting());
        bus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "Hello"));
        world.equipment.add(27010);
        world.player.moving = true;
        assertEquals("", tick());
        world.player.moving = false;
        // Once the player stops moving, Kovac is talked to.
        assertEquals("npc Kovac Talk to", tick());
        world.dialogOpen = true;
        world.dialogCanContinue = true;
        assertEquals("dialog continue", tick());
        world.equipment.clear();
        // With the item gone, the reset ends this tick with no other action, and the reset task
        // stays current.
        assertEquals("", tick());
        assertFalse(plugin.isResetting());
        assertEquals("Resetting Sword", current());
    }

    @Test
    void stagesAndHeatZonesFollowTheWidgets() {
        TaskContext context = launcher.get(TaskContext.class);
        // With no sword, progress and stage index are -1, yet the heat zones are still read.
        assertEquals(-1, context.getProgress());
        assertEquals(-1, context.getStageIndex());
        assertEquals(new Point(100, 250), context.getPositions().get(Station.LOW));
        sword(400, 549);
        // Progress 400 selects the grindstone's medium zone, whose midpoint is 475; heat 549 is
        // inside that zone.
        assertEquals(475, context.getTargetHeat());
        assertTrue(context.isReady());
        sword(1000, 549);
        assertTrue(context.isComplete());
        assertEquals(3, context.getCount());
        // At 1000 all 3 stages are done, so there is no zone and the target is -1.
        assertEquals(-1, context.getTargetHeat());
        assertFalse(context.isReady());
    }
}
