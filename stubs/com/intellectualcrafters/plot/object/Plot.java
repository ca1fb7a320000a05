// Stand-in for PlotSquared's API: the plot world is a grid of square plots, SIZE blocks wide, with a
// road ROAD blocks wide between two of them; plot 0;0 spans x and z from 0 to SIZE - 1. One Plot object
// a square for each server.
package com.intellectualcrafters.plot.object;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Plot {
    public static final int SIZE = 20;
    public static final int ROAD = 5;

    private static final Map<List<Object>, Plot> plots = new HashMap<List<Object>, Plot>();

    private final int idX;
    private final int idZ;

    private Plot(int idX, int idZ) {
        this.idX = idX;
        this.idZ = idZ;
    }

    // The plot at this spot, or null on a road.
    static Plot getPlot(Location location) {
        int x = (int) Math.floor(location.getX());
        int z = (int) Math.floor(location.getZ());
        if (Math.floorMod(x, SIZE + ROAD) >= SIZE || Math.floorMod(z, SIZE + ROAD) >= SIZE) {
            return null;
        }
        int idX = Math.floorDiv(x, SIZE + ROAD);
        int idZ = Math.floorDiv(z, SIZE + ROAD);
        List<Object> key = Arrays.<Object>asList(Bukkit.getServer(), idX, idZ);
        if (!plots.containsKey(key)) {
            plots.put(key, new Plot(idX, idZ));
        }
        return plots.get(key);
    }

    // The middle of the plot.
    public Location getHome() {
        return new Location(idX * (SIZE + ROAD) + SIZE / 2, idZ * (SIZE + ROAD) + SIZE / 2);
    }

    // The online players standing in the plot.
    public List<PlotPlayer> getPlayersInPlot() {
        List<PlotPlayer> players = new ArrayList<PlotPlayer>();
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            PlotPlayer plotPlayer = PlotPlayer.get(player.getName());
            if (plotPlayer.getCurrentPlot() == this) {
                players.add(plotPlayer);
            }
        }
        return players;
    }

    @Override
    public String toString() {
        return idX + ";" + idZ;
    }
}
