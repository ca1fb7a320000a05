// Stand-in for the Minecraft server's API: a player clicks in an inventory; cancelled, nothing moves.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event implements Cancellable {
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked) {
        this.whoClicked = whoClicked;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
