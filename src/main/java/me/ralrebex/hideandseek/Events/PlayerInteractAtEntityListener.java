/*
 * Handles a catch made by right-clicking a player, with the same steps as a catch by hitting. If
 * the plot is in play, both players belong to the game on that plot with the right teams and the
 * seeker is not frozen, the clicked hider becomes a seeker, returns to the plot home and gets a
 * wool helmet. The hiders still in that game are then counted; at zero the plot's four timers are
 * cancelled, every player of the game gets their hat, flight and CREATIVE mode back and leaves
 * GameData.directory, and the seekers win.
 */
package me.ralrebex.hideandseek.Events;

import com.intellectualcrafters.plot.config.C;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import me.ralrebex.hideandseek.Utilities.GameData;
import me.ralrebex.hideandseek.Utilities.PlayerObject;
import me.ralrebex.hideandseek.Utilities.Team;
import me.ralrebex.hideandseek.Utilities.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;

public class PlayerInteractAtEntityListener implements Listener {

	@EventHandler
	public void onInteractAtEntity(PlayerInteractAtEntityEvent e) {
		// Only a click on a player can be a catch; whether the clicker is in a game is checked
		// below through GameData.directory.
		if (e.getRightClicked() instanceof Player) {
			PlotPlayer hider = PlotPlayer.get(e.getRightClicked().getName());
			Player hiderPlayer = (Player) e.getRightClicked();
			PlotPlayer seeker = PlotPlayer.get(e.getPlayer().getName());
			// The plot where the clicked player stands picks the game and must be in
			// GameData.plotsInPlay.
			Plot plot = hider.getCurrentPlot();
			if (GameData.plotsInPlay.contains(plot) && GameData.directory.containsKey(seeker)
					&& GameData.directory.containsKey(hider)) {
				ArrayList<PlotPlayer> seekerList = new ArrayList<PlotPlayer>();
				ArrayList<PlotPlayer> hiderList = new ArrayList<PlotPlayer>();
				if (GameData.directory.get(hider).team.equals(Team.HIDER)
						&& GameData.directory.get(seeker).team.equals(Team.SEEKER)) {
					// A seeker whose UUID is in GameData.frozen can click hiders without effect.
					if (!GameData.frozen.contains(seeker.getUUID())) {
						// The hider must stand on the plot of the seeker's game.
						if (plot.equals(GameData.directory.get(hider).plot)
								&& GameData.directory.get(hider).plot.equals(GameData.directory.get(seeker).plot)) {
							// The team changes before the count, so the caught player lands in
							// seekerList and is no longer a remaining hider.
							GameData.directory.get(hider).team = Team.SEEKER;
							hider.teleport(hider.getCurrentPlot().getHome());
							// GameData.hat is left as it is, so any hat saved there comes back
							// when the game ends.
							hiderPlayer.getInventory().setHelmet(new ItemStack(Material.WOOL, 1, (short) 14));
							int hidersLeft = 0;
							Set<Entry<PlotPlayer, PlayerObject>> entries = GameData.directory.entrySet();
							Iterator<Entry<PlotPlayer, PlayerObject>> itr = entries.iterator();
							while (itr.hasNext()) {
								Entry<PlotPlayer, PlayerObject> entry = itr.next();
								PlotPlayer plotPlayer = entry.getKey();
								PlayerObject playerObject = GameData.directory.get(plotPlayer);
								// Counts players of the game's plot, wherever the seeker stands;
								// for example 3 hiders minus this one gives "2 hiders remain".
								if (playerObject.plot.equals(plot)
										&& playerObject.team.equals(Team.HIDER)) {
									hidersLeft++;
									hiderList.add(plotPlayer);
								} else if (playerObject.plot.equals(plot)
										&& playerObject.team.equals(Team.SEEKER)) {
									seekerList.add(plotPlayer);
								}
							}
							if (hidersLeft == 0) {
								BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
								// Cancelling and dropping each timer id stops the plot's pending
								// release, warning and end tasks from running after the game is
								// over.
								if (GameData.releaseSeekerMap.containsKey(plot)) {
									scheduler.cancelTask(GameData.releaseSeekerMap.get(plot));
									GameData.releaseSeekerMap.remove(plot);
								}
								if (GameData.warnReleaseSeekerMap.containsKey(plot)) {
									scheduler.cancelTask(GameData.warnReleaseSeekerMap.get(plot));
									GameData.warnReleaseSeekerMap.remove(plot);
								}
								if (GameData.endGameMap.containsKey(plot)) {
									scheduler.cancelTask(GameData.endGameMap.get(plot));
									GameData.endGameMap.remove(plot);
								}
								if (GameData.warnEndGameMap.containsKey(plot)) {
									scheduler.cancelTask(GameData.warnEndGameMap.get(plot));
									GameData.warnEndGameMap.remove(plot);
								}
								Set<Entry<PlotPlayer, PlayerObject>> entriesToClear = GameData.directory.entrySet();
								Iterator<Entry<PlotPlayer, PlayerObject>> clearItr = entriesToClear.iterator();
								// The iterator's own remove lets entries go during the walk, and
								// the PlayerObject fetched before removal still feeds the seeker
								// check that follows.
								while (clearItr.hasNext()) {
									Entry<PlotPlayer, PlayerObject> entry = clearItr.next();
									PlotPlayer plotPlayer = entry.getKey();
									PlayerObject playerObject = GameData.directory.get(plotPlayer);
									if (playerObject.plot.equals(plot)) {
										Player entryPlayer = Bukkit.getPlayer(plotPlayer.getUUID());
										entryPlayer.setAllowFlight(true);
										if (GameData.hat.get(entryPlayer) != null) {
											entryPlayer.getInventory().setHelmet(GameData.hat.get(entryPlayer));
											GameData.hat.remove(entryPlayer);
										} else {
											entryPlayer.getInventory().setHelmet(null);
										}
										clearItr.remove();
										entryPlayer.setGameMode(GameMode.CREATIVE);
									}
									if (playerObject.plot.equals(plot) && playerObject.team.equals(Team.SEEKER)) {
										GameData.frozen.remove(plotPlayer.getUUID());
									}
								}
								// Messages use the lists built before the sweep, so the players
								// just removed still receive them.
								GameData.plotsInPlay.remove(plot);
								Utils.sendAllMessage(C.PREFIX + "" + ChatColor.GOLD + seeker.getName() + ChatColor.GRAY
										+ " has found " + ChatColor.GOLD + hider.getName() + ChatColor.GRAY + ".",
										seekerList, hiderList);
								Utils.sendAllMessage(C.PREFIX + "The seeker team has won!", seekerList, hiderList);
							} else {
								Utils.sendAllMessage(C.PREFIX + "" + ChatColor.GOLD + seeker.getName() + ChatColor.GRAY
										+ " has found " + ChatColor.GOLD + hider.getName() + ChatColor.GRAY + ". "
										+ hidersLeft + " hiders remain.", seekerList, hiderList);
							}
						}
					}
				}
			}
		}
	}
}
