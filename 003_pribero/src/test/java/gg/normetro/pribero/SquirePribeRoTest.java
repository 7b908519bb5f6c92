/*
 * Runs the plugin against a scripted World, with a fresh Launcher scene per test. Each test sets
 * varbits, widgets, player, bank and dialog state, calls tick(), and compares the recorded calls
 * with the expected ones. sword() writes progress to 13901 and heat to 13900. FoundryManager and
 * the overlays are checked directly. hidden() reads private static fields, so private strings are
 * matched without being written here.
 */
package gg.normetro.pribero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.pribero.manager.FoundryManager;
import gg.normetro.pribero.model.Temperature;
import gg.normetro.pribero.overlay.FoundryTaskHighlight;
import gg.normetro.pribero.overlay.GiantsOverlay;
import gg.normetro.pribero.tasks.swordless.PickUpSword;
import gg.normetro.pribero.tasks.swordless.PourCrucible;

import host.Launcher;
import host.World;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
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

class SquirePribeRoTest
{
    private Launcher launcher;
    private World world;
    private List<Overlay> overlays;

    /**
     * Runs before every test, so no varbits, calls or overlays carry over between tests.
     */
    @BeforeEach
    void start() throws Exception
    {
        launcher = new Launcher(Launcher.scene());
        world = launcher.world;
        overlays = launcher.get(OverlayManager.class).getOverlays();
    }

    /**
     * Returns only this tick's calls, so an idle tick compares equal to "".
     */
    private String tick()
    {
        world.calls.clear();
        launcher.tick();
        return String.join("\n", world.calls);
    }

    private void commissionAndMould()
    {
        // Sets 13902 to 13906, the two commission varbits and the three mould parts.
        // FoundryManager then reports both hasCommission and hasSetupMould.
        for (int varbit = 13902; varbit <= 13906; varbit++)
        {
            world.varbits.put(varbit, 1);
        }
    }

    private void sword(int progress, int heat)
    {
        // Showing 754:2 gives FoundryManager stages, so isMakingSword is true.
        world.widget(754, 2).visible = true;
        world.varbits.put(13901, progress);
        world.varbits.put(13900, heat);
    }

    /**
     * Works only for static fields. A wrong name throws NoSuchFieldException.
     */
    private static Object hidden(Class<?> type, String name) throws ReflectiveOperationException
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    void startAddsOverlaysAndSetupStopRemovesOverlays()
    {
        // Index 0 is the status panel and index 1 is the task highlight, and the later tests rely
        // on this order.
        assertTrue(overlays.get(0) instanceof GiantsOverlay && overlays.get(1) instanceof FoundryTaskHighlight);
        ((SquirePribeRo) launcher.plugin).getInventorySetup().withdraw();
        // The defaults withdraw 14 of 2359 and 14 of 2361.
        assertEquals(Map.of(2359, 14, 2361, 14), world.inventory);
        launcher.stop();
        assertTrue(overlays.isEmpty());
    }

    @Test
    void configChangeRebuildsSetup()
    {
        // After the config changes, the rebuilt setup withdraws 14 of 2363 and 10 of 2361.
        launcher.get(ConfigManager.class).setConfiguration("squiregiantsfoundry", "primaryBar", "RUNE");
        launcher.get(ConfigManager.class).setConfiguration("squiregiantsfoundry", "secondaryBarAmount", 10);
        ((SquirePribeRo) launcher.plugin).getInventorySetup().withdraw();
        assertEquals(Map.of(2363, 14, 2361, 10), world.inventory);
    }

    @Test
    void gameMessageWithItsTextStopsPlugin() throws Exception
    {
        // The first entry of the plugin's private string table. The test only requires it to be
        // non-null.
        String text = ((String[]) hidden(SquirePribeRo.class, "stringTable"))[0];
        assertNotNull(text);
        EventBus bus = launcher.get(EventBus.class);
        // Neither public chat with the text nor a game message without it stops the plugin: the
        // next tick still goes to Kovac.
        bus.post(new ChatMessage(ChatMessageType.PUBLICCHAT, text));
        bus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "Hello"));
        assertTrue(tick().contains("npc Kovac"));
        // A game message that contains the text, even surrounded by other characters, stops the
        // plugin. After that no calls are made and the overlays are gone.
        bus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "> " + text + " <"));
        assertEquals("", tick());
        assertTrue(overlays.isEmpty());
    }

    @Test
    void statusPanelBeforeSwordAndHiddenWhilePaintDisabled()
    {
        GiantsOverlay panel = (GiantsOverlay) overlays.get(0);
        tick();
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_ARGB);
        // Four 16-pixel lines make the panel 64 high.
        assertEquals(4 * 16, panel.render(image.createGraphics()).height);
        assertTrue(panel.getLines().get(1).matches(".*00:00:0\\d"));
        assertTrue(panel.getLines().get(3).endsWith("Getting commission"));
        launcher.plugin.setPaintDisabled(true);
        // With paint disabled, render returns null.
        assertNull(panel.render(image.createGraphics()));
    }

    private int highlightEdge(TileObject object)
    {
        // Samples the right edge of the clickbox bounds, halfway down. The image starts
        // transparent, so 0 means nothing was drawn.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
        overlays.get(1).render(image.createGraphics());
        Rectangle box = object.getClickbox().getBounds();
        return image.getRGB(box.x + box.width, box.y + box.height / 2);
    }

    @Test
    void highlightColoursNextObjectByHeat()
    {
        TileObject hammer = TileObjects.getNearest(44619);
        assertEquals(0, highlightEdge(hammer));
        // Progress 0 is the trip-hammer stage, whose HIGH zone holds 775 but not 100, so the
        // outline turns the complete colour and then the error colour.
        sword(0, 775);
        assertEquals(ColorScheme.PROGRESS_COMPLETE_COLOR.getRGB(), highlightEdge(hammer));
        sword(0, 100);
        assertEquals(ColorScheme.PROGRESS_ERROR_COLOR.getRGB(), highlightEdge(hammer));
        launcher.plugin.setPaintDisabled(true);
        assertEquals(0, highlightEdge(hammer));
    }

    @Test
    void getsCommissionFromKovacUnlessDialogOpen()
    {
        assertTrue(tick().contains("npc Kovac"));
        assertEquals("Getting commission", String.valueOf(launcher.plugin.getManager().getCurrentTask()));
        world.dialogOpen = true;
        // While a dialog is open, Kovac is not approached again.
        assertFalse(tick().contains("npc Kovac"));
    }

    @Test
    void makesMouldPartByPart()
    {
        world.varbits.put(13902, 1);
        world.varbits.put(13903, 1);
        assertTrue(tick().startsWith("object 44777"));
        world.widget(718, 2).visible = true;
        // With the mould screen shown, child 19 of 718:2, the second entry slot, is clicked.
        assertTrue(tick().startsWith("widget 718:2[19]"));
        world.varbits.put(13904, 1);
        // Once the first part's varbit is set, the next page tab, 718:4, is selected.
        assertTrue(tick().startsWith("widget 718:4"));
        world.varbits.put(13905, 1);
        world.varbits.put(13906, 1);
        assertFalse(tick().contains("718"));
    }

    @Test
    void opensBankForMissingBarsWhileCrucibleEmpty()
    {
        commissionAndMould();
        // An empty crucible and no bars lead only to opening the bank.
        assertEquals("bank open", tick());
        world.bankOpen = false;
        world.varbits.put(13910, 5);
        assertFalse(tick().contains("bank open"));
    }

    @Test
    void banksForBarsThenCloses()
    {
        commissionAndMould();
        world.bankOpen = true;
        // Both configured bars are withdrawn in one tick, with the primary first.
        assertEquals("withdraw 2359 x14\nwithdraw 2361 x14", tick());
        assertEquals("", tick() + tick());
        assertEquals("bank close", tick());
    }

    @Test
    void fillsCrucibleUntilFull()
    {
        commissionAndMould();
        world.inventory.putAll(Map.of(2359, 14, 2361, 14));
        world.varbits.put(13910, 28);
        // At 28 bars the crucible counts as full and is left alone. At 27 it is used again.
        assertFalse(tick().contains("44776"));
        world.varbits.put(13910, 27);
        assertTrue(tick().startsWith("object 44776"));
        world.productionOpen = true;
        assertEquals("production " + SquireGiantsConfig.Bar.MITHRIL.getProductionSetting(), tick());
    }

    @Test
    void poursCrucibleFromThePourSpot() throws Exception
    {
        commissionAndMould();
        world.varbits.put(13910, 28);
        // Adds the second of PourCrucible's private actions to object 44776 before 13913 is set.
        TileObjects.getNearest(44776).actions.add(((String[]) hidden(PourCrucible.class, "ACTIONS"))[1]);
        world.varbits.put(13913, 1);
        WorldPoint spot = new WorldPoint(3369, 11489, 0);
        // The player walks to (3369, 11489, 0) first, and only pours from there.
        assertEquals("walk " + spot, tick());
        world.player.location = spot;
        assertTrue(tick().startsWith("object 44776"));
        world.player.animation = 827;
        // While animation 827 plays, no call is made.
        assertEquals("", tick());
    }

    @Test
    void picksUpSword() throws Exception
    {
        commissionAndMould();
        TileObjects.getNearest(44777).actions.add(((String[]) hidden(PickUpSword.class, "ACTIONS"))[1]);
        // Once object 44777 offers the action, the plugin uses it.
        assertTrue(tick().startsWith("object 44777"));
        assertEquals("Picking up sword", String.valueOf(launcher.plugin.getManager().getCurrentTask()));
    }

    @Test
    void heatsFastThenSlowThenStopsNearOptimal()
    {
        sword(0, 500);
        assertTrue(tick().startsWith("object 44631"));
        world.player.idle = false;
        // While the player is not idle, heating makes no call.
        assertEquals("", tick());
        world.varbits.put(13900, 755);
        assertTrue(tick().startsWith("object 44631"));
        world.varbits.put(13900, 773);
        // At 755 the plugin keeps heating. At 773 it walks to its own tile instead.
        assertEquals("walk " + world.player.location, tick());
    }

    @Test
    void coolsAtWaterfall()
    {
        sword(0, 900);
        // Heat 900 on the first stage sends the plugin to object 44632.
        assertTrue(tick().startsWith("object 44632"));
    }

    @Test
    void usesStageToolAndHoldsWhileAnimatingUnlessBonus()
    {
        // Each row holds the progress, the heat, the expected tool object and that tool's
        // animation. Progress 0, 400 and 999 pick stages 0, 1 and 2.
        int[][] stages = {{0, 775, 44619, 9455}, {400, 475, 44620, 9454}, {999, 175, 44621, 9454}};
        for (int[] stage : stages)
        {
            world.player.animation = -1;
            world.widget(754, 3).visible = false;
            sword(stage[0], stage[1]);
            assertTrue(tick().startsWith("object " + stage[2]));
            world.player.animation = stage[3];
            // The tool's animation makes the tick idle, until bonus widget 754:3 shows.
            assertEquals("", tick());
            world.widget(754, 3).visible = true;
            assertTrue(tick().startsWith("object " + stage[2]));
        }
    }

    @Test
    void handsInDoneSword()
    {
        // Progress 1000 is past the last stage, so the sword is done.
        sword(1000, 0);
        world.player.animation = 827;
        assertEquals("", tick());
        world.player.animation = -1;
        world.dialogOpen = true;
        // With the player idle and a dialog open, HandInSword works the dialog. Once the dialog
        // closes, Kovac is asked.
        assertTrue(tick().startsWith("dialog invoke"));
        world.dialogOpen = false;
        assertTrue(tick().startsWith("npc Kovac"));
    }

    @Test
    void heatZonesAndOptimalFollowTheWidgets()
    {
        FoundryManager manager = launcher.get(FoundryManager.class);
        // With no sword shown, the temperature is -1.
        assertEquals(-1, manager.getCurrentTemperature());
        // The LOW zone widget maps to 100 to 250 on the 1000 scale.
        assertEquals(new Point(100, 250), manager.getTemperatureZones().get(Temperature.LOW));
        sword(400, 549);
        // Progress 400 picks stage 1, whose MEDIUM zone has midpoint 475 and contains 549.
        assertEquals(475, manager.getOptimalTemperature());
        assertTrue(manager.isTemperatureRight());
        sword(1000, 549);
        // At 1000 there is no stage and no zone, so the optimal temperature is -1 and the heat is
        // never right.
        assertEquals(-1, manager.getOptimalTemperature());
        assertFalse(manager.isTemperatureRight());
    }
}
