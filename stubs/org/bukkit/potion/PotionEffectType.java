// Stand-in for the Minecraft server's API: the potion effects the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS
}
