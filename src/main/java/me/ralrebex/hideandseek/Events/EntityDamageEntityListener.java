/*
 * Turns a player hit by another player into a seeker when both are in the same running game on
 * that plot. The handler checks that the plot is in GameData.plotsInPlay, that both players are in
 * GameData.directory with the right teams, and that the seeker is not frozen. It then switches the
 * hider's team, sends them to the plot home and counts the hiders still left. With none left it
 * cancels the plot's four scheduled tasks, restores every player of that game and ends it;
 * otherwise it announces the catch and the count.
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
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;

public class EntityDamageEntityListener implements Listener {

	@EventHandler(priority = EventPriority.HIGHEST)
	public void entityDamageEntityEvent(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			PlotPlayer hider = PlotPlayer.get(e.getEntity().getName());
			Player hiderPlayer = (Player) e.getEntity();
			PlotPlayer seeker = PlotPlayer.get(e.getDamager().getName());
			// The plot comes from where the hit player stands, not from the game record; the check
			// below requires the two to match.
			Plot plot = hider.getCurrentPlot();
			if (GameData.plotsInPlay.contains(plot) && GameData.directory.containsKey(seeker)
					&& GameData.directory.containsKey(hider)) {
				// Both lists are filled by the counting loop and decide who receives the catch
				// messages.
				ArrayList<PlotPlayer> seekerList = new ArrayList<PlotPlayer>();
				ArrayList<PlotPlayer> hiderList = new ArrayList<PlotPlayer>();
				if (GameData.directory.get(hider).team.equals(Team.HIDER)
						&& GameData.directory.get(seeker).team.equals(Team.SEEKER)) {
					// A seeker whose UUID is still in GameData.frozen can hit hiders without
					// catching them.
					if (!GameData.frozen.contains(seeker.getUUID())) {
						// Both players must belong to the same game, and the hider stand on its
						// plot; two games can run side by side on different plots.
						if (plot.equals(GameData.directory.get(hider).plot)
								&& GameData.directory.get(hider).plot.equals(GameData.directory.get(seeker).plot)) {
							// The team changes before the count, so the caught player is counted
							// as a seeker: with 3 hiders, one catch leaves hidersLeft at 2 and
							// puts the caught player in seekerList.
							GameData.directory.get(hider).team = Team.SEEKER;
							hider.teleport(hider.getCurrentPlot().getHome());
							// The wool helmet overwrites whatever is worn without touching
							// GameData.hat, so a hat saved there is still restored when the game
							// ends.
							hiderPlayer.getInventory().setHelmet(new ItemStack(Material.WOOL, 1, (short) 14));
							int hidersLeft = 0;
							Set<Entry<PlotPlayer, PlayerObject>> entries = GameData.directory.entrySet();
							Iterator<Entry<PlotPlayer, PlayerObject>> itr = entries.iterator();
							while (itr.hasNext()) {
								Entry<PlotPlayer, PlayerObject> entry = itr.next();
								PlotPlayer plotPlayer = entry.getKey();
								PlayerObject playerObject = GameData.directory.get(plotPlayer);
								// The count is taken against the game's plot, as the cleanup below
								// is, wherever the seeker stands.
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
								// Each of the four timers is cancelled and its id dropped, so none
								// of them runs after the game is over and no old id stays under
								// this plot.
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
								// Entries are deleted through the iterator's own remove, which
								// keeps the walk over GameData.directory valid.
								while (clearItr.hasNext()) {
									Entry<PlotPlayer, PlayerObject> entry = clearItr.next();
									PlotPlayer plotPlayer = entry.getKey();
									PlayerObject playerObject = GameData.directory.get(plotPlayer);
									if (playerObject.plot.equals(plot)) {
										Player entryPlayer = Bukkit.getPlayer(plotPlayer.getUUID());
										entryPlayer.setAllowFlight(true);
										// A saved hat goes back on and leaves GameData.hat; with
										// no saved hat the wool helmet is simply cleared.
										if (GameData.hat.get(entryPlayer) != null) {
											entryPlayer.getInventory().setHelmet(GameData.hat.get(entryPlayer));
											GameData.hat.remove(entryPlayer);
										} else {
											entryPlayer.getInventory().setHelmet(null);
										}
										clearItr.remove();
										entryPlayer.setGameMode(GameMode.CREATIVE);
									}
									// playerObject stays readable after clearItr.remove(), so frozen
									// seekers are still released here.
									if (playerObject.plot.equals(plot) && playerObject.team.equals(Team.SEEKER)) {
										GameData.frozen.remove(plotPlayer.getUUID());
									}
								}
								// The lists were built before the sweep, so the players just
								// removed from the directory still receive both messages.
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
