/*
 * Wires the hide-and-seek game into the server. onEnable registers the game's event listeners and
 * makes this class the executor of the hideandseek command. onCommand reads the arguments and
 * checks the sender's current plot against GameData.plotsInPlay. It then hands a valid start or
 * stop to StartGame or StopGame, and returning false makes the server show the command's usage.
 */
package me.ralrebex.hideandseek;

import com.intellectualcrafters.plot.config.C;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotPlayer;

import me.ralrebex.hideandseek.Events.EntityDamageEntityListener;
import me.ralrebex.hideandseek.Events.InventoryClickListener;
import me.ralrebex.hideandseek.Events.PlayerDeathListener;
import me.ralrebex.hideandseek.Events.PlayerInteractAtEntityListener;
import me.ralrebex.hideandseek.Events.PlayerMoveListener;
import me.ralrebex.hideandseek.Events.PlayerQuitListener;
import me.ralrebex.hideandseek.Events.PlayerTeleportListener;
import me.ralrebex.hideandseek.Processes.StartGame;
import me.ralrebex.hideandseek.Processes.StopGame;
import me.ralrebex.hideandseek.Utilities.GameData;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class HideAndSeek extends JavaPlugin implements CommandExecutor {

	@Override
	public void onEnable() {
		PluginManager pluginManager = getServer().getPluginManager();
		pluginManager.registerEvents(new EntityDamageEntityListener(), this);
		pluginManager.registerEvents(new InventoryClickListener(), this);
		pluginManager.registerEvents(new PlayerDeathListener(), this);
		pluginManager.registerEvents(new PlayerInteractAtEntityListener(), this);
		pluginManager.registerEvents(new PlayerMoveListener(), this);
		pluginManager.registerEvents(new PlayerQuitListener(), this);
		pluginManager.registerEvents(new PlayerTeleportListener(), this);
		// Without an executor the command would only ever print its usage.
		getCommand("hideandseek").setExecutor(this);
	}

	/**
	 * /hideandseek start <minutes> and /hideandseek stop, for the plot the player stands on; any other
	 * form shows the usage.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only the exact one-word form counts as stop; "stop now" falls through with minutes still
		// 0 and gets the usage.
		boolean stop = args.length == 1 && args[0].equalsIgnoreCase("stop");
		int minutes = 0;
		if (args.length == 2 && args[0].equalsIgnoreCase("start")) {
			try {
				// A word such as "two" throws and shows the usage; a negative number parses and is
				// turned away by the check below.
				minutes = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				return false;
			}
		}
		// Every form other than stop, or start with a count above zero, leaves minutes at or below
		// 0 and ends here, as "start 0" and "start -3" do.
		if (!stop && minutes <= 0) {
			return false;
		}
		// The sender is looked up as a player by name, so the plot in question is the one the
		// sender stands in.
		PlotPlayer plotPlayer = PlotPlayer.get(sender.getName());
		Plot plot = plotPlayer.getCurrentPlot();
		if (plot == null) {
			sender.sendMessage(C.PREFIX + "You must stand on a plot.");
		} else if (stop && !GameData.plotsInPlay.contains(plot)) {
			sender.sendMessage(C.PREFIX + "No hide and seek game is running on this plot.");
		} else if (stop) {
			new StopGame().stopGame(plot, true);
		} else if (GameData.plotsInPlay.contains(plot)) {
			sender.sendMessage(C.PREFIX + "A hide and seek game is already running on this plot.");
		} else {
			new StartGame(this).startGame(plotPlayer, plot, minutes);
		}
		// True even after a refusal message, so the usage is not printed on top of it.
		return true;
	}
}
