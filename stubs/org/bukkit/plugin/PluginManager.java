// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		Method[] methods = listener.getClass().getMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName)); // the same order at every start
		for (Method method : methods) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				// A second listener of one class replaces the first; Bukkit keeps both.
				handlers.put(method, listener);
			}
		}
	}

	/** Calls each handler that takes this event; one that throws is printed and the others still run. */
	public void callEvent(Event event) {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				}
				catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
