// Stand-in for the Minecraft server's API (org.bukkit), not the real server: only the members the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() {
        return server;
    }

    // Set by the console stand-in when it starts a server; a new server replaces the old one.
    public static void setServer(Server newServer) {
        // Bukkit itself throws when a server has already been set.
        server = newServer;
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }
}
