// Stand-in for the Minecraft server's API: runs delayed tasks as the server's clock ticks, 20 ticks a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Map<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();
    private final Map<Integer, Long> dueTicks = new HashMap<Integer, Long>();
    private long currentTick;
    private int lastTaskId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        lastTaskId++;
        tasks.put(lastTaskId, task);
        dueTicks.put(lastTaskId, currentTick + delay);
        return lastTaskId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
        dueTicks.remove(taskId);
    }

    // Advances the clock tick by tick; the tasks that fall due on a tick run in the order they were scheduled.
    public void runTicks(long ticks) {
        // Ticks pass only through this call; a server's clock ticks by itself.
        for (long end = currentTick + ticks; currentTick < end;) {
            currentTick++;
            for (Integer taskId : new ArrayList<Integer>(tasks.keySet())) {
                if (tasks.containsKey(taskId) && dueTicks.get(taskId) <= currentTick) {
                    dueTicks.remove(taskId);
                    tasks.remove(taskId).run();
                }
            }
        }
    }
}
