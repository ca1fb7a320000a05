/*
 * Ends a player's part in a hide-and-seek game when they move off the plot they play on, and ends
 * the whole game on that plot once their leaving empties a team. Each move first cancels the move
 * for players whose UUID is in GameData.frozen. It then uses the mover's PlayerObject in
 * GameData.directory to find their plot. A mover still inside that plot is left alone. Otherwise
 * the plot's hiders and seekers are counted, the mover's helmet is restored and their entry
 * dropped, and if one side has no one else, the plot's timers are cancelled, the other players are
 * reset and removed, and a winner is announced.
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
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;

public class PlayerMoveListener implements Listener {
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		PlotPlayer plotPlayer = PlotPlayer.get(player.getName());
		// The handler goes on after cancelling, so a frozen player is still tested for being off
		// their plot below.
		if (GameData.frozen.contains(player.getUniqueId())) {
			e.setCancelled(true);
		}
		if(GameData.directory.containsKey(plotPlayer)) {
			Plot plot = GameData.directory.get(plotPlayer).plot;
			// Standing anywhere inside the game's plot is the only way to stay in the game; any
			// move that finds the player outside it takes the leave path.
			if(plot.getPlayersInPlot().contains(plotPlayer)) {
				return;
			} else {
				ArrayList<PlotPlayer> seekerList = new ArrayList<PlotPlayer>();
				ArrayList<PlotPlayer> hiderList = new ArrayList<PlotPlayer>();
				// The counts leave out the mover, while the lists keep them. With hiders A and B
				// and seeker S on the plot, S moving off gives hidersLeft 2 and seekersLeft 0, so
				// the hider team wins; A moving off gives 1 and 1, and the game goes on.
				int hidersLeft = 0;
				int seekersLeft = 0;
				Set<Map.Entry<PlotPlayer, PlayerObject>> entries = GameData.directory.entrySet();
				Iterator<Map.Entry<PlotPlayer, PlayerObject>> itr = entries.iterator();
				while (itr.hasNext()) {
					PlotPlayer otherPlotPlayer = itr.next().getKey();
					PlayerObject otherObject = GameData.directory.get(otherPlotPlayer);
					// A player counts toward this game only if their entry holds the very same
					// Plot object, not just an equal one.
					if (otherObject.plot == plot && otherObject.team == Team.HIDER) {
						if (plotPlayer != otherPlotPlayer) {hidersLeft++;}
						hiderList.add(otherPlotPlayer);
					} else if (otherObject.plot == plot && otherObject.team == Team.SEEKER) {
						if (plotPlayer != otherPlotPlayer) {seekersLeft++;}
						seekerList.add(otherPlotPlayer);
					}
				} 
				if (GameData.hat.get(player) != null) {
					player.getInventory().setHelmet(GameData.hat.get(player));
					GameData.hat.remove(player);
				} else {
					player.getInventory().setHelmet(null);
				}
				// The mover is removed before the clear loop below, so that loop only resets the
				// plot's other players.
				GameData.directory.remove(plotPlayer);
				Utils.sendAllMessage("" + C.PREFIX + plotPlayer.getName() + ChatColor.GRAY + " has left the game.", hiderList, seekerList);
				// One team is empty: stop the plot's timers and end the game
				if (hidersLeft == 0 || seekersLeft == 0) {
					// Each of the four maps may hold a scheduler task id for this plot; each task
					// found is cancelled and its entry dropped, so no timer of the ended game
					// still fires.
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
					for (PlotPlayer seeker : seekerList) {
						if(GameData.frozen.contains(seeker.getUUID())) {
							GameData.frozen.remove(seeker.getUUID());
						}
					}
					// Every remaining entry on this plot gets flight, its helmet saved in hat or
					// an empty slot, and CREATIVE mode. Entries are removed through the iterator
					// rather than the map, so the ongoing iteration stays valid.
					Set<Map.Entry<PlotPlayer, PlayerObject>> entriesToClear = GameData.directory.entrySet();
					Iterator<Map.Entry<PlotPlayer, PlayerObject>> clearItr = entriesToClear.iterator();
					while (clearItr.hasNext()) {
						PlotPlayer entryPlotPlayer = clearItr.next().getKey();
						PlayerObject playerObject = GameData.directory.get(entryPlotPlayer);
						if (playerObject.plot == plot) {
							Player entryPlayer = Bukkit.getPlayer(entryPlotPlayer.getUUID());
							entryPlayer.setAllowFlight(true);
							if (GameData.hat.get(entryPlayer) != null) {
								entryPlayer.getInventory().setHelmet(GameData.hat.get(entryPlayer));
								GameData.hat.remove(entryPlayer);
							} else {
								entryPlayer.getInventory().setHelmet(null);
							}
							GameData.hat.remove(entryPlayer);
							clearItr.remove();
							entryPlayer.setGameMode(GameMode.CREATIVE);
						}
						// This check uses the playerObject read before the removal above, so
						// seekers still lose blindness and are unfrozen after their entry is gone.
						if (playerObject.plot == plot && playerObject.team == Team.SEEKER) {
							UUID uuid = entryPlotPlayer.getUUID();
							Player entryPlayer = Bukkit.getPlayer(uuid);
							if (entryPlayer.hasPotionEffect(PotionEffectType.BLINDNESS)) {
								entryPlayer.removePotionEffect(PotionEffectType.BLINDNESS);
							}
							GameData.frozen.remove(entryPlotPlayer.getUUID());
						}
					}
					// seekersLeft is tested first, so if both counts are 0 the hiders are named
					// winners.
					if (seekersLeft == 0) {
						Utils.sendAllMessage(C.PREFIX + "The hider team has won!", seekerList, hiderList);
					} else if (hidersLeft == 0) {
						Utils.sendAllMessage(C.PREFIX + "The seeker team has won!", seekerList, hiderList);
					}
					GameData.plotsInPlay.remove(plot);	
				}
				// Flight, CREATIVE and sight are given back to the leaver whether or not the game ended.
				Player bukkitPlayer = Bukkit.getPlayer(plotPlayer.getUUID());
				bukkitPlayer.setAllowFlight(true);
				bukkitPlayer.setGameMode(GameMode.CREATIVE);
				Utils.unBlindPlayer(plotPlayer);
				GameData.directory.remove(plotPlayer);
			}
		}
	}
}
