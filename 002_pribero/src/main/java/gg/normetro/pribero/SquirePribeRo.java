package gg.normetro.pribero;

import com.google.inject.Provides;

import gg.normetro.api.InventorySetup;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.pribero.overlay.GiantsOverlay;
import pribero.tasks.BankBarsTask;
import pribero.tasks.CommissionTask;
import pribero.tasks.FillCrucibleTask;
import pribero.tasks.ForgeTileOverlay;
import pribero.tasks.GrindSwordTask;
import pribero.tasks.HammerSwordTask;
import pribero.tasks.HandInSwordTask;
import pribero.tasks.MouldMakingTask;
import pribero.tasks.OpenBankTask;
import pribero.tasks.PickUpSwordTask;
import pribero.tasks.PolishSword;
import pribero.tasks.PourCrucibleTask;
import pribero.tasks.ResetSword;
import pribero.tasks.TemperatureTask;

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
        tags = {"giant", "foundry", "smithing"},
		enabledByDefault = false
)
public class SquirePribeRo extends SquirePlugin {
    @Getter
    @Setter
    private InventorySetup inventorySetup = new InventorySetup();

    @Inject
    private SquireGiantsConfig config;

	@Inject
	private ForgeTileOverlay tileOverlay;

    @Inject
    private GiantsOverlay giantsOverlay;

    @Inject
    private OverlayManager overlayManager;

    @Getter
    @Setter
    private boolean resetting;

    @Override
    protected Class<?>[] tasks() {
        return new Class<?>[]{ TemperatureTask.class, HandInSwordTask.class, HammerSwordTask.class, PolishSword.class, GrindSwordTask.class, CommissionTask.class, MouldMakingTask.class, FillCrucibleTask.class, BankBarsTask.class, PickUpSwordTask.class, PourCrucibleTask.class, OpenBankTask.class, ResetSword.class};
    }

    @Override
    protected void onStart() {
        overlayManager.add(giantsOverlay);
		overlayManager.add(tileOverlay);
        refreshBars();
    }

    @Override
    protected void onStop() {
		overlayManager.remove(giantsOverlay);
		overlayManager.remove(tileOverlay);
    }

    @Subscribe
    public void onConfigChanged(ConfigChanged event) {
        setInventorySetup(new InventorySetup());
        refreshBars();
    }

    @Provides
    SquireGiantsConfig provideConfig(ConfigManager configManager)
    {
        return configManager.getConfig(SquireGiantsConfig.class);
    }

    private void refreshBars() {
        if (getInventorySetup() == null) {
            this.setInventorySetup(new InventorySetup());
        }

        this.getInventorySetup().add(this.config.primaryBar().getItemId(), this.config.primaryBarAmount());
        this.getInventorySetup().add(this.config.secondaryBar().getItemId(), this.config.secondaryBarAmount());
    }
}
