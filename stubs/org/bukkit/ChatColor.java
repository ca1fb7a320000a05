// Stand-in for the Minecraft server's API: a chat colour prints as its colour code.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
