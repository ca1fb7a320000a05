// Stand-in for the Minecraft server's API: anything in the world that has a name.
package org.bukkit.entity;

public interface Entity {
    String getName();
}
