// Stand-in for the bot framework's plug-in: starts its tasks, runs them each tick and keeps the paint switch.
package gg.normetro.client.plugins;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.plugins.fw.TaskManager;

import java.time.Instant;

import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin
{
	@Inject
	private EventBus eventBus;
	@Getter
	@Setter
	private boolean paintDisabled;
	@Getter
	private Instant started;
	@Getter
	private final TaskManager manager = new TaskManager();
	private boolean running;

	protected abstract void onStart();

	protected abstract void onStop();

	protected abstract Class<?>[] tasks();

	@Override
	public void startUp()
	{
		started = Instant.now();
		running = true;
		onStart();
		for (Class<?> type : tasks())
		{
			Task task = (Task) getInjector().getInstance(type);
			manager.add(task);
			if (type.getAnnotation(TaskDesc.class).register())
			{
				eventBus.register(task);
			}
		}
	}

	@Override
	public void shutDown()
	{
		running = false;
		onStop();
		manager.getTasks().forEach(eventBus::unregister);
	}

	public void tick()
	{
		if (running)
		{
			manager.tick();
		}
	}

	public void forceStop()
	{
		if (running)
		{
			shutDown();
		}
	}
}
