// Stand-in for the Minecraft server's API: a spot in the one world of the console stand-in, by x and z.
package org.bukkit;

public class Location {
    private final double x;
    private final double z;

    public Location(double x, double z) {
        this.x = x;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        return x + " " + z;
    }
}
