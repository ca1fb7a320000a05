// Stand-in for the Minecraft server's API: handlers of lower priority run first.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Bukkit also has LOWEST, LOW, HIGH and MONITOR.
     */
    NORMAL, HIGHEST
}
