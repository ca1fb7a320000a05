package me.ralrebex.hideandseek.Utilities;

import com.intellectualcrafters.plot.object.Plot;

//A player's place in a game: the game's plot and their team
public class PlayerObject {
    public Plot plot;
    /**
     * Not final: a hider who is found is switched to SEEKER.
     */
    public Team team;

    public PlayerObject(Plot plot, Team team) {
        this.plot = plot;
        this.team = team;
    }
}
