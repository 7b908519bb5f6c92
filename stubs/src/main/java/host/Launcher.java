// Stand-in host: starts a part's plug-in the way the client does, ticks it and draws its overlays into a PNG.
package host;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.util.Log;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;

public class Launcher
{
	public final World world;
	public final Injector injector;
	public final SquirePlugin plugin;

	/** Makes the world current, then installs, injects, registers and starts the part's plug-in. */
	@SuppressWarnings("unchecked")
	public Launcher(World world) throws ReflectiveOperationException
	{
		World.current = this.world = world;
		EventBus eventBus = new EventBus();
		Injector host = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(new Client());
			binder.bind(ClientThread.class).toInstance(new ClientThread());
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(new ConfigManager(eventBus));
			binder.bind(OverlayManager.class).toInstance(new OverlayManager());
		});
		Class<Object> type = (Class<Object>) Class.forName("gg.normetro.pribero.SquirePribeRo");
		plugin = (SquirePlugin) type.getDeclaredConstructor().newInstance();
		injector = host.createChildInjector(binder ->
		{
			binder.bind(type).toInstance(plugin);
			binder.install(plugin);
		});
		plugin.setInjector(injector);
		eventBus.register(plugin);
		plugin.startUp();
	}

	public <T> T get(Class<T> type)
	{
		return injector.getInstance(type);
	}

	/** One game tick: the plug-in's round, then its current task and the calls it made. */
	public void tick()
	{
		int from = world.calls.size();
		plugin.tick();
		System.out.println("tick: " + plugin.getManager().getCurrentTask() + " " + world.calls.subList(from, world.calls.size()));
	}

	public void stop()
	{
		plugin.shutDown();
		get(EventBus.class).unregister(plugin);
	}

	/** Draws every added overlay into one PNG and prints the panels' lines; an overlay that throws is logged. */
	public void draw(File png) throws IOException
	{
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.DARK_GRAY);
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (Overlay overlay : get(OverlayManager.class).getOverlays())
		{
			try
			{
				overlay.render(graphics);
				if (overlay instanceof OverlayPanel)
				{
					System.out.println("panel: " + ((OverlayPanel) overlay).getLines());
				}
			}
			catch (RuntimeException e)
			{
				Log.info(overlay.getClass().getSimpleName() + " failed: " + e);
			}
		}
		graphics.dispose();
		png.getAbsoluteFile().getParentFile().mkdirs();
		ImageIO.write(image, "png", png);
	}

	/** A short foundry scene: the foundry's objects and Kovac around the player, bars in the bank, the screens closed. */
	public static World scene()
	{
		World world = new World();
		world.player.location = new WorldPoint(3366, 11488, 0);
		int[][] objects = {{44776, 3367, 11490}, {44777, 3364, 11490}, {44631, 3360, 11485}, {44632, 3372, 11485},
			{44619, 3362, 11492}, {44620, 3365, 11494}, {44621, 3368, 11494}};
		for (int[] o : objects)
		{
			world.objects.add(new TileObject(o[0], new WorldPoint(o[1], o[2], 0)));
		}
		world.npcs.add(new NPC("Kovac", new WorldPoint(3370, 11491, 0)));
		for (int bar : new int[]{2349, 2351, 2353, 2359, 2361, 2363})
		{
			world.bank.put(bar, 100);
		}
		// smithing screen: heat bar 500 wide with the low, medium and high zones; stages hammer, grindstone, polish
		Widget heat = world.widget(754, 1);
		heat.width = 500;
		for (int x : new int[]{50, 200, 350})
		{
			Widget zone = heat.add();
			zone.relativeX = x;
			zone.width = 75;
		}
		Widget progress = world.widget(754, 2);
		progress.visible = false;
		for (int sprite : new int[]{4442, 4443, 4444})
		{
			progress.add().spriteId = sprite;
		}
		world.widget(754, 3).visible = false;
		// mould screen: entries every 17 children from child 2, the first gray; page tabs, the forte page open
		Widget moulds = world.widget(718, 2);
		moulds.visible = false;
		for (int i = 0; i < 40; i++)
		{
			moulds.add().textColor = i == 2 ? 0x9F9F9F : 0xFFFFFF;
		}
		world.widget(718, 3).textColor = 0x0DC10D;
		world.widget(718, 4);
		world.widget(718, 5);
		return world;
	}

	public static void main(String[] args) throws Exception
	{
		Launcher launcher = new Launcher(scene());
		for (int i = 0; i < 3; i++)
		{
			launcher.tick();
		}
		launcher.draw(new File(args.length > 0 ? args[0] : "target/overlays.png"));
		launcher.stop();
	}
}
