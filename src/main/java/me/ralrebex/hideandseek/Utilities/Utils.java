/*
 * Static helpers for hide-and-seek players: blindPlayer and unBlindPlayer find the online Bukkit
 * player by the PlotPlayer's UUID and add or remove blindness, while the two sendAllMessage
 * overloads send one message, framed by blank lines, to the seeker side first and then each hider.
 */
package me.ralrebex.hideandseek.Utilities;

import com.intellectualcrafters.plot.object.PlotPlayer;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Utils {
    public static void blindPlayer(PlotPlayer plotPlayer)
    {
        UUID uuid = plotPlayer.getUUID();
        // Assumes the player is online, since Bukkit.getPlayer returns null otherwise.
        Player player = Bukkit.getPlayer(uuid);

       // 600 ticks is 30 seconds at 20 ticks per second; amplifier 100, ambient, with particles
       // hidden.
       player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,
                600, 100, true, false, Color.BLACK));
    }

    public static void unBlindPlayer(PlotPlayer plotPlayer)
    {
        UUID uuid = plotPlayer.getUUID();
        Player player = Bukkit.getPlayer(uuid);

        if (player.hasPotionEffect(PotionEffectType.BLINDNESS)) {
            player.removePotionEffect(PotionEffectType.BLINDNESS);
        }
    }

    /**
     * Seeker gets the message before any hider; an empty hider list leaves only the seeker's
     * message.
     */
    public static void sendAllMessage(String msg, PlotPlayer seeker, ArrayList<PlotPlayer> hiders)
    {
        seeker.sendMessage(" ");
        seeker.sendMessage(msg);
        seeker.sendMessage(" ");

        for (PlotPlayer plotPlayerHider : hiders)
        {
            plotPlayerHider.sendMessage(" ");
            plotPlayerHider.sendMessage(msg);
            plotPlayerHider.sendMessage(" ");
        }
    }

    /**
     * Same framing as the sendAllMessage above, but for a list of seekers; empty lists simply send nothing.
     */
    public static void sendAllMessage(String msg, ArrayList<PlotPlayer> seekers, ArrayList<PlotPlayer> hiders)
    {
        for (PlotPlayer plotPlayerSeeker : seekers)
        {
            plotPlayerSeeker.sendMessage(" ");
            plotPlayerSeeker.sendMessage(msg);
            plotPlayerSeeker.sendMessage(" ");
        }

        for (PlotPlayer plotPlayerHider : hiders)
        {
            plotPlayerHider.sendMessage(" ");
            plotPlayerHider.sendMessage(msg);
            plotPlayerHider.sendMessage(" ");
        }
    }
}
