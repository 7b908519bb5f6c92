// Stand-in for the client's plug-in base: a Guice module, so a plug-in's @Provides methods are bound.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;

import lombok.Getter;
import lombok.Setter;

public abstract class Plugin implements Module
{
	@Getter
	@Setter
	private Injector injector;

	@Override
	public void configure(Binder binder)
	{
	}

	public void startUp()
	{
	}

	public void shutDown()
	{
	}
}
