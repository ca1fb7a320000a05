/*
 * Takes a quitting player out of their hide-and-seek game and, if that leaves a team with no other
 * players, ends the game on their plot. The quitter's PlayerObject in GameData.directory gives the
 * plot. The plot's hiders and seekers are counted, and the quitter's helmet, flight, CREATIVE mode
 * and sight are restored. Their entry is removed before the leave message is sent. When one side
 * is empty, the plot's scheduled tasks are cancelled, every other player of the plot is reset and
 * removed, and the winner is announced.
 */
package me.ralrebex.hideandseek.Events;

import com.intellectualcrafters.plot.config.C;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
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
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;

public class PlayerQuitListener implements Listener {

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		PlotPlayer plotPlayer = PlotPlayer.get(player.getName());
		if(GameData.directory.containsKey(plotPlayer)) {
			Plot plot = GameData.directory.get(plotPlayer).plot;
			ArrayList<PlotPlayer> seekerList = new ArrayList<PlotPlayer>();
			ArrayList<PlotPlayer> hiderList = new ArrayList<PlotPlayer>();
			// hidersLeft and seekersLeft leave out the quitter while both lists include them. A
			// lone seeker quitting therefore gives seekersLeft 0, even though seekerList still
			// holds that seeker.
			int hidersLeft = 0;
			int seekersLeft = 0;
			Set<Map.Entry<PlotPlayer, PlayerObject>> entries = GameData.directory.entrySet();
			Iterator<Map.Entry<PlotPlayer, PlayerObject>> itr = entries.iterator();
			while (itr.hasNext()) {
				PlotPlayer otherPlotPlayer = itr.next().getKey();
				PlayerObject otherObject = GameData.directory.get(otherPlotPlayer);
				if (otherObject.plot == plot && otherObject.team == Team.HIDER) {
					if (plotPlayer != otherPlotPlayer) {hidersLeft++;}
					hiderList.add(otherPlotPlayer);
				} else if (otherObject.plot == plot && otherObject.team == Team.SEEKER) {
					if (plotPlayer != otherPlotPlayer) {seekersLeft++;}
					seekerList.add(otherPlotPlayer);
				}
			}
			// The quitter is reset before their directory entry is removed; that removal keeps the
			// clear loop below from visiting them.
			if (GameData.hat.get(player) != null) {
				player.getInventory().setHelmet(GameData.hat.get(player));
				GameData.hat.remove(player);
			} else {
				player.getInventory().setHelmet(null);
			}
			player.setAllowFlight(true);
			player.setGameMode(GameMode.CREATIVE);
			Utils.unBlindPlayer(plotPlayer);
			GameData.directory.remove(plotPlayer);
			Utils.sendAllMessage("" + C.PREFIX + plotPlayer.getName() + ChatColor.GRAY + " has left the game.", hiderList, seekerList);
			// One team is empty: stop the plot's timers and end the game
			if (hidersLeft == 0 || seekersLeft == 0) {
				BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
				// The four maps hold this plot's scheduler task ids; each task present is
				// cancelled and its entry removed.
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
				for (PlotPlayer seeker : seekerList) {
					if(GameData.frozen.contains(seeker.getUUID())) {
						GameData.frozen.remove(seeker.getUUID());
					}
				}
				Set<Map.Entry<PlotPlayer, PlayerObject>> entriesToClear = GameData.directory.entrySet();
				Iterator<Map.Entry<PlotPlayer, PlayerObject>> clearItr = entriesToClear.iterator();
				while (clearItr.hasNext()) {
					PlotPlayer entryPlotPlayer = clearItr.next().getKey();
					PlayerObject playerObject = GameData.directory.get(entryPlotPlayer);
					// Seekers are unblinded and unfrozen first. Then every player of the plot gets
					// flight, the helmet saved in hat or an empty slot, and CREATIVE mode. Each
					// entry is removed through the iterator so the loop's iteration stays valid.
					if (playerObject.plot == plot) {
						if (playerObject.team == Team.SEEKER) {
							UUID uuid = entryPlotPlayer.getUUID();
							Player entryPlayer = Bukkit.getPlayer(uuid);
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
						clearItr.remove();
						entryPlayer.setGameMode(GameMode.CREATIVE);
					}
				}
				// When both teams are empty, seekersLeft is checked first, so the hiders are
				// announced as winners.
				if (seekersLeft == 0) {
					Utils.sendAllMessage(C.PREFIX + "The hider team has won!", seekerList, hiderList);
				} else if (hidersLeft == 0) {
					Utils.sendAllMessage(C.PREFIX + "The seeker team has won!", seekerList, hiderList);
				}
				GameData.plotsInPlay.remove(plot);	
			}
		}
	}
}
