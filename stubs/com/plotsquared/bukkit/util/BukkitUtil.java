// Stand-in for PlotSquared's API: turns the server's spots into PlotSquared's.
package com.plotsquared.bukkit.util;

import com.intellectualcrafters.plot.object.Location;

public class BukkitUtil {
    public static Location getLocation(org.bukkit.Location location) {
        return new Location(location);
    }
}
