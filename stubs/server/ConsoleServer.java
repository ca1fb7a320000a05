// Stand-in for the Minecraft server's console (a host program, not rebuilt here): loads the plug-in that
// plugin.yml names as a server does, then turns one typed action a line into the events, commands and
// ticks a server would give it, and prints what each player is told as "[name] message".
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Map;

import com.intellectualcrafters.plot.object.PlotPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads one action per line and turns it into the matching event, command or scheduler ticks, with
 * wait counting 20 ticks a second and an unknown action printing the action list. Unlike a real
 * server, a joining player fires no PlayerJoinEvent, a hit deals no damage whatever the listeners
 * do, and a death leaves the player online. An exception from a handler or from bad input is
 * caught for that line in main and printed, so the loop goes on reading.
 */
public class ConsoleServer {
    static final String ACTIONS = "Actions: NAME joins X Z | NAME walks X Z | NAME teleports X Z | NAME hits OTHER"
            + " | NAME rightclicks OTHER | NAME dies | NAME quits | NAME clicks | NAME /COMMAND ... | wait SECONDS | status";

    private final Server server = new Server();
    private final PrintStream out;

    // Starts a new server and enables the plug-in on it.
    @SuppressWarnings("unchecked")
    public ConsoleServer(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(server);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
            server.getCommands().put(command.getKey(), new Command((String) command.getValue().get("usage")));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        out.println("[Server] Enabled " + description.get("name") + " " + description.get("version"));
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer console = new ConsoleServer(System.out);
        System.out.println("[Server] " + ACTIONS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                console.run(line);
            } catch (RuntimeException e) {
                System.out.println("[Server] Error: " + e);
            }
        }
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) {
            return;
        } else if (words[0].equals("wait") && words.length == 2) {
            server.getScheduler().runTicks(Long.parseLong(words[1]) * 20);
            return;
        } else if (words[0].equals("status")) {
            for (Player player : server.getOnlinePlayers()) {
                out.println("[Server] " + player.getName() + " at " + player.getLocation() + ", plot "
                        + PlotPlayer.get(player.getName()).getCurrentPlot() + ", " + player.getGameMode()
                        + ", flight " + player.getAllowFlight() + ", helmet " + player.getInventory().getHelmet()
                        + ", effects " + player.getActivePotionEffects());
            }
            return;
        }
        Player player = server.getPlayerExact(words[0]);
        String action = words.length > 1 ? words[1] : "";
        if (action.equals("joins") && player == null && words.length == 4) {
            server.getOnlinePlayers().add(new Player(words[0], location(words), out));
        } else if (player == null) {
            out.println("[Server] " + words[0] + " is not online; " + ACTIONS);
        } else if (action.startsWith("/")) {
            server.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
        } else if (action.equals("walks") && words.length == 4) {
            report(player.getName() + " walks", player.moveTo(new PlayerMoveEvent(player, location(words))));
        } else if (action.equals("teleports") && words.length == 4) {
            report(player.getName() + " teleports", player.teleport(location(words)));
        } else if (action.equals("hits") && words.length == 3) {
            fire(new EntityDamageByEntityEvent(player, other(words[2])));
        } else if (action.equals("rightclicks") && words.length == 3) {
            fire(new PlayerInteractAtEntityEvent(player, other(words[2])));
        } else if (action.equals("dies")) {
            fire(new PlayerDeathEvent(player));
        } else if (action.equals("quits")) {
            fire(new PlayerQuitEvent(player));
            server.getOnlinePlayers().remove(player);
        } else if (action.equals("clicks")) {
            report(player.getName() + " clicks", fire(new InventoryClickEvent(player)));
        } else {
            out.println("[Server] " + ACTIONS);
        }
    }

    private Location location(String[] words) {
        return new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]));
    }

    private Player other(String name) {
        Player other = server.getPlayerExact(name);
        if (other == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return other;
    }

    // Hands the event to the listeners; false when one cancelled it.
    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        return !(event instanceof Cancellable && ((Cancellable) event).isCancelled());
    }

    private void report(String what, boolean done) {
        if (!done) {
            out.println("[Server] " + what + ": cancelled");
        }
    }
}
