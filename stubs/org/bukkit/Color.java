// Stand-in for the Minecraft server's API: the colours the plug-in names.
package org.bukkit;

public final class Color {
    public static final Color BLACK = new Color();

    private Color() {}
}
