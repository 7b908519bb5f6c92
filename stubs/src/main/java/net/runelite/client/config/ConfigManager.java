// Stand-in for the client's config manager: values set per group and key, else the interface's defaults.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.events.ConfigChanged;

public class ConfigManager
{
	private final Map<String, String> values = new HashMap<>();
	private final EventBus eventBus;

	public ConfigManager(EventBus eventBus)
	{
		this.eventBus = eventBus;
	}

	/** Sets a value and tells the plug-ins, as the client's settings panel does. */
	public void setConfiguration(String group, String key, Object value)
	{
		values.put(group + "." + key, String.valueOf(value));
		eventBus.post(new ConfigChanged());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item == null)
			{
				// a default method without a key, or one of Object's methods (answered by the value map)
				return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : method.invoke(values, args);
			}
			String value = values.get(group + "." + item.keyName());
			Class<?> to = method.getReturnType();
			if (value == null)
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			if (to.isEnum())
			{
				return Enum.valueOf((Class<Enum>) to, value);
			}
			if (to == int.class)
			{
				return Integer.valueOf(value);
			}
			return to == boolean.class ? Boolean.valueOf(value) : value;
		});
	}
}
