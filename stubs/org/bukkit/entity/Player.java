// Stand-in for the Minecraft server's API: an online player, holding what a server keeps of one
// (place, helmet, game mode, flight, potion effects) and printing what they are told as "[name] message".
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements Entity, CommandSender {
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<PotionEffectType, PotionEffect>(PotionEffectType.class);
    private Location location;
    private GameMode gameMode = GameMode.CREATIVE;
    private boolean allowFlight = true;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public void sendRawMessage(String message) {
        sendMessage(message);
    }

    public Location getLocation() {
        return location;
    }

    // A server asks the listeners before it teleports the player, who stays put when one cancelled it;
    // false when cancelled.
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, to);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            location = to;
        }
        return !event.isCancelled();
    }

    // A walk: the listeners hear of it with the player already at the spot, on the plot PlotSquared
    // now has them on, and the player is put back when one cancelled it; false when cancelled.
    public boolean moveTo(PlayerMoveEvent event) {
        Location from = location;
        location = event.getTo();
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            location = from;
        }
        return !event.isCancelled();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }

    // The effect wears off when its duration in ticks has passed.
    public boolean addPotionEffect(final PotionEffect effect) {
        effects.put(effect.getType(), effect);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(null, new Runnable() {
            public void run() {
                effects.remove(effect.getType(), effect);
            }
        }, effect.getDuration());
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    /**
     * A live view of the map, whereas Bukkit returns a new list on each call.
     */
    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }
}
