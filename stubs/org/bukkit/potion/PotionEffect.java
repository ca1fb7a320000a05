// Stand-in for the Minecraft server's API: an effect of a type for a number of ticks.
package org.bukkit.potion;

import org.bukkit.Color;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;

    /**
     * Last four arguments dropped, unlike Bukkit.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles,
            Color color) {
        this.type = type;
        this.duration = duration;
    }

    public PotionEffectType getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
