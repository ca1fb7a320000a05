// Stand-in for PlotSquared's API: the one PlotPlayer of each online player of the server.
package com.intellectualcrafters.plot.object;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlotPlayer {
    private static final Map<Player, PlotPlayer> plotPlayers = new HashMap<Player, PlotPlayer>();

    private final Player player;

    private PlotPlayer(Player player) {
        this.player = player;
    }

    // The same object on every call while the player is online; null when nobody of that name is.
    public static PlotPlayer get(String name) {
        Player player = Bukkit.getServer().getPlayerExact(name);
        if (player == null) {
            return null;
        }
        if (!plotPlayers.containsKey(player)) {
            plotPlayers.put(player, new PlotPlayer(player));
        }
        return plotPlayers.get(player);
    }

    public UUID getUUID() {
        return player.getUniqueId();
    }

    public String getName() {
        return player.getName();
    }

    public void sendMessage(String message) {
        player.sendMessage(message);
    }

    // The plot the player stands in, null on a road.
    public Plot getCurrentPlot() {
        return Plot.getPlot(player.getLocation());
    }

    public void teleport(Location location) {
        player.teleport(location);
    }
}
