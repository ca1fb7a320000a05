// Stand-in for the Minecraft server's API: a player is teleported; handlers of PlayerMoveEvent do not receive it.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
    public PlayerTeleportEvent(Player player, Location to) {
        super(player, to);
    }
}
