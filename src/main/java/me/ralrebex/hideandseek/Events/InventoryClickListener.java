/*
 * Cancels every inventory click made by a player listed in GameData.directory, so anyone in a game
 * cannot move items, including the helmet these listeners set.
 */
package me.ralrebex.hideandseek.Events;

import com.intellectualcrafters.plot.object.PlotPlayer;

import me.ralrebex.hideandseek.Utilities.GameData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if (GameData.directory.containsKey(PlotPlayer.get(e.getWhoClicked().getName()))) {
			e.setCancelled(true);
		}
	}

}
