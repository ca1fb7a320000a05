// Stand-in for the Minecraft server's API: the game modes the plug-in sets.
package org.bukkit;

public enum GameMode {
    CREATIVE, ADVENTURE
}
