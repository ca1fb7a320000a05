package me.ralrebex.hideandseek.Utilities;

import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

//The state of every running game, shared by the listeners and processes
public class GameData {
    //Every player in a game, with their game's plot and team
    public static HashMap<PlotPlayer, PlayerObject> directory = new LinkedHashMap<PlotPlayer, PlayerObject>();
    //Plots with a game running
    public static ArrayList<Plot> plotsInPlay = new ArrayList<Plot>();
    //Seekers who may not move yet
    public static ArrayList<UUID> frozen = new ArrayList<UUID>();
    //The helmet each player wore before their game
    public static HashMap<Player, ItemStack> hat = new HashMap<Player, ItemStack>();

    //The scheduler's task id of each game timer, by plot
    public static HashMap<Plot, Integer> releaseSeekerMap = new HashMap<Plot, Integer>();
    /**
     * StartGame puts an entry for the plot in each of these maps, but in warnEndGameMap only for
     * games longer than one minute.
     */
    public static HashMap<Plot, Integer> warnReleaseSeekerMap = new HashMap<Plot, Integer>();
    public static HashMap<Plot, Integer> endGameMap = new HashMap<Plot, Integer>();
    public static HashMap<Plot, Integer> warnEndGameMap = new HashMap<Plot, Integer>();
}
