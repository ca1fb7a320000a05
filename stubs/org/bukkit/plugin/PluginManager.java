// Stand-in for the Minecraft server's API: hands each event to the @EventHandler methods that take its class,
// lower priorities first.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Matches handlers by the event's exact class and sorts them by priority, ignoring the plugin
 * argument; unlike Bukkit, which logs a handler's exception and goes on, this stub throws it and
 * skips later handlers.
 */
public class PluginManager {
    private final List<Entry<Listener, Method>> handlers = new ArrayList<Entry<Listener, Method>>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new SimpleEntry<Listener, Method>(listener, method));
            }
        }
        Collections.sort(handlers, new Comparator<Entry<Listener, Method>>() {
            public int compare(Entry<Listener, Method> a, Entry<Listener, Method> b) {
                return a.getValue().getAnnotation(EventHandler.class).priority()
                        .compareTo(b.getValue().getAnnotation(EventHandler.class).priority());
            }
        });
    }

    public void callEvent(Event event) {
        for (Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0] == event.getClass()) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
