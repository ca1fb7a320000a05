// Stand-in for the Minecraft server (a host program, not rebuilt here): its online players, commands,
// plugin manager and scheduler, as far as the plug-in and the console stand-in in stubs/server call them.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final List<Player> onlinePlayers = new ArrayList<Player>();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    // Joining and quitting add to and remove from this list.
    public List<Player> getOnlinePlayers() {
        // Callers can change this list, unlike Bukkit's getOnlinePlayers, which returns an
        // unmodifiable collection.
        return onlinePlayers;
    }

    public Player getPlayer(UUID id) {
        for (Player player : onlinePlayers) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public Player getPlayerExact(String name) {
        for (Player player : onlinePlayers) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    // The commands of plugin.yml, by name, filled when the plug-in is loaded.
    public Map<String, Command> getCommands() {
        return commands;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    // A command line without its slash, such as "hideandseek start 2".
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        return command.execute(sender, words[0], args);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
