/*
 * Removes a dying player from their hide and seek game and ends the game if either team is left
 * empty. The handler counts the other hiders and seekers of the same game, restores the dead
 * player's helmet, flight and CREATIVE mode, drops them from GameData.directory and announces that
 * they left. If either count is zero it cancels the plot's scheduled tasks, releases frozen
 * seekers, restores and removes every remaining player of that plot, names the winner and removes
 * the plot from play.
 */
package me.ralrebex.hideandseek.Events;

import com.intellectualcrafters.plot.config.C;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import me.ralrebex.hideandseek.Utilities.GameData;
import me.ralrebex.hideandseek.Utilities.PlayerObject;
import me.ralrebex.hideandseek.Utilities.Team;
import me.ralrebex.hideandseek.Utilities.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;

public class PlayerDeathListener implements Listener {
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player player = e.getEntity();
		PlotPlayer plotPlayer = PlotPlayer.get(player.getName());
		if (GameData.directory.containsKey(plotPlayer)) {
			// The plot comes from the game record, so where the player died does not matter.
			Plot plot = GameData.directory.get(plotPlayer).plot;
			ArrayList<PlotPlayer> seekerList = new ArrayList<PlotPlayer>();
			ArrayList<PlotPlayer> hiderList = new ArrayList<PlotPlayer>();
			int hidersLeft = 0;
			int seekersLeft = 0;
			Set<Entry<PlotPlayer, PlayerObject>> entries = GameData.directory.entrySet();
			Iterator<Entry<PlotPlayer, PlayerObject>> itr = entries.iterator();
			while (itr.hasNext()) {
				Entry<PlotPlayer, PlayerObject> entry = itr.next();
				PlotPlayer otherPlotPlayer = entry.getKey();
				PlayerObject otherObject = GameData.directory.get(otherPlotPlayer);
				// The dying player still goes into the lists so the messages reach them, but is
				// left out of the counts: with 1 seeker and 2 hiders, the seeker dying gives
				// seekersLeft 0 and hidersLeft 2.
				if ((otherObject.plot == plot) && (otherObject.team == Team.HIDER)) {
					if (plotPlayer != otherPlotPlayer) {
						hidersLeft++;
					}
					hiderList.add(otherPlotPlayer);
				} else if ((otherObject.plot == plot) && (otherObject.team == Team.SEEKER)) {
					if (plotPlayer != otherPlotPlayer) {
						seekersLeft++;
					}
					seekerList.add(otherPlotPlayer);
				}
			}
			// Restores the helmet saved in GameData.hat, or clears the team wool if nothing was
			// saved, then flight and CREATIVE.
			if (GameData.hat.get(player) != null) {
				player.getInventory().setHelmet(GameData.hat.get(player));
				GameData.hat.remove(player);
			} else {
				player.getInventory().setHelmet(null);
			}
			player.setAllowFlight(true);
			player.setGameMode(GameMode.CREATIVE);
			// Removing the player here, before the sweep below, keeps that sweep from restoring
			// them a second time.
			GameData.directory.remove(plotPlayer);
			Utils.sendAllMessage(C.PREFIX + "" + plotPlayer.getName() + ChatColor.GRAY + " has left the game.", hiderList, seekerList);
			if (hidersLeft == 0 || seekersLeft == 0) {
				BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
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
				// Frozen seekers are released first; the sweep below also clears each seeker's
				// frozen entry and blindness.
				for (PlotPlayer seeker: seekerList) {
					if (GameData.frozen.contains(seeker.getUUID())) {
						GameData.frozen.remove(seeker.getUUID());
					}
				}
				Set<Entry<PlotPlayer, PlayerObject>> entriesToClear = GameData.directory.entrySet();
				Iterator<Entry<PlotPlayer, PlayerObject>> clearItr = entriesToClear.iterator();
				while (clearItr.hasNext()) {
					Entry<PlotPlayer, PlayerObject> entry = clearItr.next();
					PlotPlayer entryPlotPlayer = entry.getKey();
					PlayerObject playerObject = GameData.directory.get(entryPlotPlayer);
					if (playerObject.plot == plot) {
						if(playerObject.team == Team.SEEKER) {
							UUID uuid = entryPlotPlayer.getUUID();
							Player entryPlayer = Bukkit.getPlayer(uuid);
							// Only players on the seeker team lose blindness here.
							if (entryPlayer.hasPotionEffect(PotionEffectType.BLINDNESS)) {
								entryPlayer.removePotionEffect(PotionEffectType.BLINDNESS);
							}
							GameData.frozen.remove(entryPlotPlayer.getUUID());
						}
						Player entryPlayer = Bukkit.getPlayer(entryPlotPlayer.getUUID());
						entryPlayer.setAllowFlight(true);
						if (GameData.hat.get(entryPlayer) != null) {
							entryPlayer.getInventory().setHelmet(GameData.hat.get(entryPlayer));
							GameData.hat.remove(entryPlayer);
						} else {
							entryPlayer.getInventory().setHelmet(null);
						}
						// Deleting through the iterator keeps the walk over GameData.directory
						// valid.
						clearItr.remove();
						entryPlayer.setGameMode(GameMode.CREATIVE);
					}
				}
				// When both counts are zero, as when the last player of a game dies, this branch
				// runs first and the hider team is named.
				if (seekersLeft == 0) {
					Utils.sendAllMessage(C.PREFIX + "The hider team has won!", seekerList, hiderList);
				} else if (hidersLeft == 0) {
					Utils.sendAllMessage(C.PREFIX + "The seeker team has won!", seekerList, hiderList);
				}
				// Once the plot leaves plotsInPlay, the hit and click listeners no longer accept
				// catches there.
				GameData.plotsInPlay.remove(plot);
			}
		}
	}
}
