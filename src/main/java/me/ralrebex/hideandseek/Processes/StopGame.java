package me.ralrebex.hideandseek.Processes;

import com.intellectualcrafters.plot.config.C;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotPlayer;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ralrebex.hideandseek.Utilities.GameData;
import me.ralrebex.hideandseek.Utilities.PlayerObject;
import me.ralrebex.hideandseek.Utilities.Team;
import me.ralrebex.hideandseek.Utilities.Utils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class StopGame {

    public StopGame() {}

    /**
     * Ends the game on this plot: cancels its pending scheduled tasks, restores and releases every
     * player mapped to it, then frees the plot. When announce is true, each player on the plot
     * gets the stop message.
     */
    public void stopGame(Plot plot, Boolean announce) {
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();

        // Each timer map holds a scheduler task id per plot; the id is cancelled before removal so
        // a stale task cannot fire after the game is gone.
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

        // Entries are removed through the iterator so the directory is not modified mid-iteration,
        // which would throw a ConcurrentModificationException.
        Set<Map.Entry<PlotPlayer, PlayerObject>> entries = GameData.directory.entrySet();
        Iterator<Map.Entry<PlotPlayer, PlayerObject>> itr = entries.iterator();

        while (itr.hasNext()) {
            //Define variables for ease
            PlotPlayer plotPlayer = itr.next().getKey();
            // Looks the value up again by key, so it must happen before itr.remove() for that
            // entry.
            PlayerObject playerObject = GameData.directory.get(plotPlayer);
            Player player = Bukkit.getPlayer(plotPlayer.getUUID());

            //When the playerObject matches plot...
            if (playerObject.plot == plot) {
                //Tell the players the game has been forcibly stopped if it has been done by a command
                if (announce) {
                    player.sendMessage(" ");
                    player.sendRawMessage(C.PREFIX + "The hide and seek game you were playing has been stopped.");
                    player.sendMessage("");
                }
                //Set their helmet to their previous one, if they had one
                player.setAllowFlight(true);
                // Puts back the helmet stored in the hat map for this player; a player with no
                // stored entry gets an empty helmet slot.
                player.getInventory().setHelmet(GameData.hat.get(player));
                //Remove the players from the directory
                itr.remove();

                //Set gamemode to creative while flying
                player.setGameMode(GameMode.CREATIVE);
            }
            // Uses the playerObject read before removal, so seekers are still handled after
            // leaving the directory.
            if (playerObject.plot == plot && playerObject.team == Team.SEEKER)
            {
                //Remove blindness
                Utils.unBlindPlayer(plotPlayer);
                //Remove from frozen list
                GameData.frozen.remove(plotPlayer.getUUID());
            }
        }
        //Remove plot from the plots in play
        GameData.plotsInPlay.remove(plot);
    }
}
