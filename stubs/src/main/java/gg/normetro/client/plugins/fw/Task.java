// Stand-in for the framework's task: one step the plug-in may take on a tick.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
	int sleeping;

	/** @return true when the task acted this tick */
	public abstract boolean run();

	/** Holds every task for the next ticks. */
	public void sleep(int ticks)
	{
		sleeping = ticks;
	}

	TaskDesc desc()
	{
		return getClass().getAnnotation(TaskDesc.class);
	}

	@Override
	public String toString()
	{
		return desc().name();
	}
}
