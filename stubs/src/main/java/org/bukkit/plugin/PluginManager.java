// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final ArrayList<Listener> listeners = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		listeners.add(listener);
	}

	/**
	 * Unlike Bukkit, this ignores priority and ignoreCancelled and lets handler exceptions escape
	 * to the caller.
	 */
	public void callEvent(Object event) throws Exception
	{
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
	}
}
