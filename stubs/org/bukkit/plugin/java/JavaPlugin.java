// Stand-in for the Minecraft server's API: the base of a plug-in's main class, which the server creates
// from plugin.yml and enables.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    public void onEnable() {}

    public Server getServer() {
        return Bukkit.getServer();
    }

    // Null for a command plugin.yml does not declare.
    public Command getCommand(String name) {
        return getServer().getPluginCommand(name);
    }
}
