/*
 * Drives the plug-in end to end through ConsoleServer. Each test gets a new server whose printing
 * lands in one buffer, and run feeds it script lines such as "alice joins 5 5", "wait 30" or "bob
 * /hideandseek stop" and returns what those lines printed. Assertions read the printed "[name]
 * message" lines and the static GameData. GameData is never cleared here, so team filters out
 * entries left by earlier tests.
 */
package me.ralrebex.hideandseek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellectualcrafters.plot.object.PlotPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ralrebex.hideandseek.Utilities.GameData;
import me.ralrebex.hideandseek.Utilities.PlayerObject;
import me.ralrebex.hideandseek.Utilities.Team;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import server.ConsoleServer;

/**
 * Each test loads the plug-in on a new console stand-in of the server and acts through it, as players do.
 */
class HideAndSeekTest {

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private ConsoleServer console;
	/**
	 * Wool data 5 differs from the team colours 14 and 11, so a restored helmet can be told apart
	 * from a team one; the test also checks that it is kept as this very object.
	 */
	private final ItemStack bobsHat = new ItemStack(Material.WOOL, 1, (short) 5);
	// The roles of the game startGame started
	private String seeker;
	private String first;
	private String last;

	@BeforeEach
	void enable() throws Exception {
		console = new ConsoleServer(new PrintStream(output, true, "UTF-8"));
	}

	private String run(String... lines) throws Exception {
		// Cleared first so the returned text holds only the output of these lines.
		output.reset();
		for (String line : lines) {
			console.run(line);
		}
		return output.toString("UTF-8");
	}

	private Player player(String name) {
		return Bukkit.getServer().getPlayerExact(name);
	}

	// The names of this server's players in a game on the team
	private List<String> team(Team team) {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<PlotPlayer, PlayerObject> entry : GameData.directory.entrySet()) {
			// An entry is kept only when its key is the current PlotPlayer for that name; entries
			// from an earlier test's server fail this, since their names are not online here or
			// map to a different object.
			if (entry.getValue().team == team && entry.getKey() == PlotPlayer.get(entry.getKey().getName())) {
				names.add(entry.getKey().getName());
			}
		}
		return names;
	}

	// alice, bob (who wears a helmet) and carol start a game on plot 0;0; dave stands on plot 1;0
	private String startGame(int minutes) throws Exception {
		// With plots 20 wide and roads 5 wide, x and z from 5 to 7 fall in plot 0;0, while x 30
		// gives 30 mod 25 = 5, inside plot 1;0, so dave is left out of the game.
		run("alice joins 5 5", "bob joins 6 6", "carol joins 7 7", "dave joins 30 5");
		player("bob").getInventory().setHelmet(bobsHat);
		String told = run("alice /hideandseek start " + minutes);
		// The seeker is random, so roles are read back; the directory keeps insertion order, so
		// first and last are the hiders in the order StartGame met them.
		seeker = team(Team.SEEKER).get(0);
		first = team(Team.HIDER).get(0);
		last = team(Team.HIDER).get(1);
		return told;
	}

	// Everyone named is out of the game, which no longer runs on the first one's plot
	private void assertRestored(String... names) {
		// The first name must still stand on the game's plot, since its current plot is the one
		// checked.
		assertFalse(GameData.plotsInPlay.contains(PlotPlayer.get(names[0]).getCurrentPlot()));
		for (String name : names) {
			Player player = player(name);
			assertFalse(GameData.frozen.contains(player.getUniqueId()), name);
			assertEquals(GameMode.CREATIVE, player.getGameMode(), name);
			assertTrue(player.getAllowFlight(), name);
			assertFalse(player.hasPotionEffect(PotionEffectType.BLINDNESS), name);
			assertEquals(name.equals("bob") ? bobsHat : null, player.getInventory().getHelmet(), name);
		}
		assertTrue(team(Team.SEEKER).isEmpty() && team(Team.HIDER).isEmpty());
	}

	@Test
	void enablesWithItsCommand() throws Exception {
		assertTrue(output.toString("UTF-8").contains("[Server] Enabled HideAndSeek"));
		assertTrue(run("alice joins 5 5", "alice /hideandseek stop").contains("[alice] §6[Plots] §7No hide and seek game"));
	}

	@Test
	void startGivesRolesHelmetsAndFreezesTheSeeker() throws Exception {
		String told = startGame(2);
		assertEquals(1, team(Team.SEEKER).size());
		assertEquals(2, team(Team.HIDER).size());
		Player seekerPlayer = player(seeker);
		assertEquals("1 WOOL:14", seekerPlayer.getInventory().getHelmet().toString());
		assertTrue(seekerPlayer.hasPotionEffect(PotionEffectType.BLINDNESS));
		assertTrue(GameData.frozen.contains(seekerPlayer.getUniqueId()));
		for (String hider : team(Team.HIDER)) {
			assertEquals("1 WOOL:11", player(hider).getInventory().getHelmet().toString());
		}
		for (String name : new String[] {"alice", "bob", "carol"}) {
			assertEquals(GameMode.ADVENTURE, player(name).getGameMode());
			assertFalse(player(name).getAllowFlight());
			// The prefix, gold name and gray text give, for example, "§6[Plots] §7§6alice§7 is the
			// seeker".
			assertTrue(told.contains("[" + name + "] §6[Plots] §7§6" + seeker + "§7 is the seeker"));
		}
		assertSame(bobsHat, GameData.hat.get(player("bob")));
		assertTrue(GameData.plotsInPlay.contains(PlotPlayer.get("alice").getCurrentPlot()));
		assertEquals(GameMode.CREATIVE, player("dave").getGameMode());
	}

	@Test
	void seekerIsReleasedAfterThirtySecondsAndHidersWinWhenTimeRunsOut() throws Exception {
		startGame(2);
		// The release runs 600 ticks after the start, which wait 30 reaches and wait 29 does not,
		// so the frozen seeker's walk is cancelled.
		assertTrue(run("wait 29", seeker + " walks 2 2").contains(seeker + " walks: cancelled"));
		assertTrue(run("wait 1").contains("The seeker has been released!"));
		assertFalse(run(seeker + " walks 2 2").contains("cancelled"));
		assertFalse(player(seeker).hasPotionEffect(PotionEffectType.BLINDNESS));
		// With 2 minutes the warning comes (2 - 1) * 1200 ticks after the start and the end at 2 *
		// 1200, which the total waits of 90 and then 120 seconds pass.
		assertTrue(run("wait 60").contains("The game ends in one minute."));
		String told = run("wait 30");
		assertTrue(told.contains("[alice] §6[Plots] §7The hider team has won!"));
		// The timed end sends no stop notice, unlike /hideandseek stop.
		assertFalse(told.contains("has been stopped"));
		assertRestored("alice", "bob", "carol");
	}

	@Test
	void stopEndsTheGameOnThePlot() throws Exception {
		startGame(2);
		assertTrue(run("bob /hideandseek stop").contains("[carol] §6[Plots] §7The hide and seek game you were playing has been stopped."));
		assertRestored("alice", "bob", "carol");
		// Stop has to cancel the game's timers, or the end task would still announce a winner
		// here.
		assertFalse(run("wait 120").contains("won"));
	}

	@Test
	void hittingTagsHidersUntilTheSeekersWin() throws Exception {
		startGame(2);
		run("wait 30", first + " walks 15 3");
		assertTrue(run(seeker + " hits " + first).contains("has found §6" + first + "§7. 1 hiders remain."));
		assertEquals(Team.SEEKER, GameData.directory.get(PlotPlayer.get(first)).team);
		assertEquals("1 WOOL:14", player(first).getInventory().getHelmet().toString());
		// 10.0 10.0 is plot 0;0's home: 0 * 25 + 20 / 2 = 10 on both axes.
		assertEquals("10.0 10.0", player(first).getLocation().toString());
		assertTrue(run(seeker + " hits " + last).contains("[" + last + "] §6[Plots] §7The seeker team has won!"));
		assertRestored("alice", "bob", "carol");
	}

	@Test
	void rightClickingTagsAHider() throws Exception {
		startGame(2);
		assertTrue(run("wait 30", seeker + " rightclicks " + first).contains("has found §6" + first + "§7. 1 hiders remain."));
		assertEquals(2, team(Team.SEEKER).size());
	}

	@Test
	void frozenSeekersAndHidersCannotTag() throws Exception {
		startGame(2);
		// Each attempt comes either while the seeker is frozen or from a hider, so no tag lands.
		run(seeker + " hits " + first, seeker + " rightclicks " + first, "wait 30", first + " hits " + last,
				first + " rightclicks " + seeker);
		assertEquals(2, team(Team.HIDER).size());
	}

	// A hider leaves and gets flight and CREATIVE back, then the other one: the game goes on, then ends
	// with the seekers' win
	@ParameterizedTest
	@ValueSource(strings = {"walks 30 5", "teleports 45 5", "quits", "dies"})
	void leavingTheGame(String action) throws Exception {
		startGame(2);
		Player leaver = player(first);
		// walks 30 5 lands on plot 1;0 and teleports 45 5 on the road (45 mod 25 = 20, not under
		// 20), so each action takes the hider off plot 0;0.
		String told = run(first + " " + action);
		assertTrue(told.contains("[" + seeker + "] §6[Plots] §7" + first + "§7 has left the game."));
		assertFalse(told.contains("won"));
		assertEquals(1, team(Team.HIDER).size());
		assertEquals(GameMode.CREATIVE, leaver.getGameMode());
		assertTrue(leaver.getAllowFlight());
		// With no hider left the seekers win.
		assertTrue(run(last + " " + action).contains("[" + seeker + "] §6[Plots] §7The seeker team has won!"));
		assertRestored(seeker);
	}

	// The seeker leaves while frozen: the hiders win, and the seeker can see again
	@ParameterizedTest
	@ValueSource(strings = {"walks 30 7", "teleports 45 5", "quits"})
	void aFrozenSeekerLeavingEndsTheGame(String action) throws Exception {
		startGame(2);
		Player seekerPlayer = player(seeker);
		assertTrue(run(seeker + " " + action).contains("[" + first + "] §6[Plots] §7The hider team has won!"));
		assertRestored(first, last);
		// Blindness is lifted even though the game ended before the release was due.
		assertFalse(seekerPlayer.hasPotionEffect(PotionEffectType.BLINDNESS));
	}

	@Test
	void playersInAGameCannotClickInAnInventory() throws Exception {
		startGame(2);
		String told = run("alice clicks", "dave clicks");
		assertTrue(told.contains("alice clicks: cancelled"));
		// Dave is in no game, so his click prints nothing.
		assertFalse(told.contains("dave clicks"));
	}

	@Test
	void commandRefusals() throws Exception {
		run("alice joins 5 5", "dave joins 22 5");
		String usage = "/hideandseek start <minutes> | /hideandseek stop";
		assertTrue(run("alice /hideandseek").contains("[alice] " + usage));
		assertTrue(run("alice /hideandseek start two").contains(usage));
		assertTrue(run("alice /hideandseek start 0").contains(usage));
		// x 22 gives 22 mod 25 = 22, on the road, so dave stands on no plot.
		assertTrue(run("dave /hideandseek start 2").contains("You must stand on a plot."));
		// Alice is alone on plot 0;0, and the refusal leaves no game behind.
		assertTrue(run("alice /hideandseek start 2").contains("At least two players must stand on this plot"));
		assertFalse(GameData.plotsInPlay.contains(PlotPlayer.get("alice").getCurrentPlot()));
		// Bob's joining makes two players, so this start succeeds and the next one on the same
		// plot is refused.
		run("bob joins 6 6", "alice /hideandseek start 2");
		assertTrue(run("bob /hideandseek start 3").contains("A hide and seek game is already running on this plot."));
	}
}
