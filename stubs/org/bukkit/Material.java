// Stand-in for the Minecraft server's API: the materials the plug-in hands out.
package org.bukkit;

public enum Material {
    WOOL
}
