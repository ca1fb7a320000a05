package me.ralrebex.hideandseek.Processes;

import com.intellectualcrafters.plot.config.C;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotPlayer;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import me.ralrebex.hideandseek.Utilities.GameData;
import me.ralrebex.hideandseek.Utilities.PlayerObject;
import me.ralrebex.hideandseek.Utilities.Team;
import me.ralrebex.hideandseek.Utilities.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StartGame {

    private final JavaPlugin plugin;

    public StartGame(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Starts a game on this plot with every player standing in it: one seeker picked at random, blinded
     * and frozen until released after 30 seconds, and the rest hiders. The game ends with the hiders'
     * win after the given minutes.
     */
    public void startGame(PlotPlayer starter, final Plot plot, int minutes) {
        // A copy, because the seeker is removed from it below and the plot's own list is read
        // again in the loop.
        ArrayList<PlotPlayer> hiders = new ArrayList<PlotPlayer>(plot.getPlayersInPlot());
        // With one player there would be a seeker and no hider.
        if (hiders.size() < 2) {
            starter.sendMessage(C.PREFIX + "At least two players must stand on this plot to start a game.");
            return;
        }
        final PlotPlayer seeker = hiders.remove(new Random().nextInt(hiders.size()));

        for (PlotPlayer plotPlayer : plot.getPlayersInPlot()) {
            Player player = Bukkit.getPlayer(plotPlayer.getUUID());
            // An identity test: it finds the seeker only if getPlayersInPlot returns the same
            // PlotPlayer object on both calls.
            Team team = plotPlayer == seeker ? Team.SEEKER : Team.HIDER;
            //Save their helmet, then mark their team with red (seeker) or blue (hider) wool
            GameData.hat.put(player, player.getInventory().getHelmet());
            player.getInventory().setHelmet(new ItemStack(Material.WOOL, 1, (short) (team == Team.SEEKER ? 14 : 11)));
            player.setAllowFlight(false);
            player.setGameMode(GameMode.ADVENTURE);
            GameData.directory.put(plotPlayer, new PlayerObject(plot, team));
        }
        GameData.plotsInPlay.add(plot);
        Utils.blindPlayer(seeker);
        GameData.frozen.add(seeker.getUUID());
        Utils.sendAllMessage(C.PREFIX + "" + ChatColor.GOLD + seeker.getName() + ChatColor.GRAY
                + " is the seeker and is released in 30 seconds. The game lasts " + minutes + " minutes.",
                seeker, hiders);

        //Each timer's task id is kept under the plot, so that the end of a game can cancel it
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        // Delays are in ticks, 20 a second. The warning at 400 ticks (20 s) comes 10 s before the
        // release at 600 ticks (30 s).
        GameData.warnReleaseSeekerMap.put(plot, scheduler.scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                tellAll(plot, C.PREFIX + "The seeker is released in 10 seconds.");
            }
        }, 400));
        GameData.releaseSeekerMap.put(plot, scheduler.scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                Utils.unBlindPlayer(seeker);
                GameData.frozen.remove(seeker.getUUID());
                tellAll(plot, C.PREFIX + "The seeker has been released!");
            }
        }, 600));
        // For a one-minute game the warning would fall at tick 0, so it is skipped and
        // warnEndGameMap gets no entry for that plot.
        if (minutes > 1) {
            GameData.warnEndGameMap.put(plot, scheduler.scheduleSyncDelayedTask(plugin, new Runnable() {
                public void run() {
                    tellAll(plot, C.PREFIX + "The game ends in one minute.");
                }
            }, (minutes - 1) * 1200L));
        }
        // There are 1200 ticks a minute, and the long product cannot overflow int. A 5-minute game
        // is warned at tick 4800 and ends at tick 6000.
        GameData.endGameMap.put(plot, scheduler.scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                tellAll(plot, C.PREFIX + "The hider team has won!");
                new StopGame().stopGame(plot, false);
            }
        }, minutes * 1200L));
    }

    //Tells everyone still in the game on this plot, seekers first
    private void tellAll(Plot plot, String msg) {
        // Built from directory, so players who have left the game are not told.
        ArrayList<PlotPlayer> seekerList = new ArrayList<PlotPlayer>();
        ArrayList<PlotPlayer> hiderList = new ArrayList<PlotPlayer>();
        for (Map.Entry<PlotPlayer, PlayerObject> entry : GameData.directory.entrySet()) {
            // Compared by identity, so every lookup of one plot must return the same Plot object.
            if (entry.getValue().plot == plot) {
                (entry.getValue().team == Team.SEEKER ? seekerList : hiderList).add(entry.getKey());
            }
        }
        Utils.sendAllMessage(msg, seekerList, hiderList);
    }
}
