// Stand-in for PlotSquared's API: a spot in the plot world.
package com.intellectualcrafters.plot.object;

public class Location {
    private final org.bukkit.Location location;

    public Location(org.bukkit.Location location) {
        this.location = location;
    }

    // The plot at this spot, null on a road.
    public Plot getPlot() {
        return Plot.getPlot(location);
    }
}
