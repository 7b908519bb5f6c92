// Stand-in for the framework's task runner.
package gg.normetro.client.plugins.fw;

import gg.normetro.client.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;

public class TaskManager
{
	@Getter
	private final List<Task> tasks = new ArrayList<>();
	@Getter
	private Task currentTask;

	/** Keeps the tasks highest priority first. */
	public void add(Task task)
	{
		tasks.add(task);
		tasks.sort(Comparator.comparingInt((Task t) -> t.desc().priority()).reversed());
	}

	/** One round: unless a sleep holds, runs the tasks in order until a blocking one acts or one throws. */
	public void tick()
	{
		boolean held = false;
		for (Task task : tasks)
		{
			if (task.sleeping > 0)
			{
				task.sleeping--;
				held = true;
			}
		}
		if (held)
		{
			return;
		}
		currentTask = null;
		for (Task task : tasks)
		{
			try
			{
				if (task.run())
				{
					currentTask = task;
					if (task.desc().blocking())
					{
						return;
					}
				}
			}
			catch (RuntimeException e)
			{
				Log.info(task + " failed: " + e);
				return;
			}
		}
	}
}
