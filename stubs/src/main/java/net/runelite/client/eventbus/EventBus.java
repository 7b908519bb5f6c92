// Stand-in for the client's event bus: delivers a posted event to each registered @Subscribe method that takes its type.
package net.runelite.client.eventbus;

import gg.normetro.client.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
	private final List<Object> subscribers = new CopyOnWriteArrayList<>();

	public void register(Object subscriber)
	{
		subscribers.add(subscriber);
	}

	public void unregister(Object subscriber)
	{
		subscribers.remove(subscriber);
	}

	public void post(Object event)
	{
		// Looks up @Subscribe methods on every post and calls them in registration order, while
		// the client's bus indexes them at register and orders them by priority.
		for (Object subscriber : subscribers)
		{
			for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass())
			{
				for (Method method : c.getDeclaredMethods())
				{
					if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event))
					{
						try
						{
							method.setAccessible(true);
							method.invoke(subscriber, event);
						}
						catch (IllegalAccessException | InvocationTargetException e)
						{
							Log.info(method + " failed: " + (e.getCause() == null ? e : e.getCause()));
						}
					}
				}
			}
		}
	}
}
