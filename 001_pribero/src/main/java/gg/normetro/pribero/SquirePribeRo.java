package gg.normetro.pribero;

import pribero.tasks.ClickboxOverlay;
import pribero.tasks.HandInSwordTask;
import pribero.tasks.HammerSwordTask;
import pribero.tasks.PouringMouldTask;
import pribero.tasks.FinishingTask;
import pribero.tasks.TemperatureTask;
import pribero.tasks.GrindSwordTask;
import pribero.tasks.FillCrucibleTask;
import pribero.tasks.BankBarsTask;
import pribero.tasks.GetCommissionTask;
import pribero.tasks.MakeMould;
import pribero.tasks.OpenBank;
import pribero.tasks.PickUpSword;
import pribero.tasks.PouringCrucibleTask;

import com.google.inject.Provides;

import gg.normetro.api.InventorySetup;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.pribero.overlay.GiantsOverlay;

import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
        name = "Squire Giants Foundry",
        enabledByDefault = false,
        tags = {"giant", "foundry", "smithing"}
)
public class SquirePribeRo extends SquirePlugin {

    @Setter
    @Getter
    private boolean resetting = false;

    @Inject
    private SquireGiantsConfig config;
    @Inject
    private OverlayManager overlayManager;
    @Setter
    @Getter
    private InventorySetup inventorySetup = newInventorySetup();

    @Inject
    private GiantsOverlay giantsOverlay;
    @Inject
    private ClickboxOverlay overlay;

    @Provides
    SquireGiantsConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireGiantsConfig.class);
    }

    @Override
    protected void onStart() {
        overlayManager.add(giantsOverlay);
        overlayManager.add(overlay);
        refreshBars();
    }

    @Override
    protected void onStop() {
        overlayManager.remove(giantsOverlay);
        overlayManager.remove(overlay);
    }

    @Override
    protected Class<?>[] tasks() {
        return new Class[]{
                TemperatureTask.class,
                HandInSwordTask.class,
                HammerSwordTask.class,
                PouringMouldTask.class,
                GrindSwordTask.class,
                GetCommissionTask.class,
                MakeMould.class,
                FillCrucibleTask.class,
                BankBarsTask.class,
                PickUpSword.class,
                PouringCrucibleTask.class,
                OpenBank.class,
                FinishingTask.class
        };
    }

    @Subscribe
    public void onConfigChanged(ConfigChanged event) {
        setInventorySetup(newInventorySetup());
        refreshBars();
    }

    private void refreshBars() {
        if (isNull(getInventorySetup())) {
            setInventorySetup(newInventorySetup());
        }
        getInventorySetup().add(config.primaryBar().getItemId(), config.primaryBarAmount());
        getInventorySetup().add(config.secondaryBar().getItemId(), config.secondaryBarAmount());
    }


    private static InventorySetup newInventorySetup() {
        return new gg.normetro.api.InventorySetup();
    }

    private static boolean isNull(Object a) {
        return a == null;
    }
}
