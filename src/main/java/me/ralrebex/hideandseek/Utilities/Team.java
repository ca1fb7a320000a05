package me.ralrebex.hideandseek.Utilities;

//Teams that players can be assigned to
public enum Team {
    /**
     * A player's team decides seeker-only handling such as blindness and freezing.
     */
    HIDER, SEEKER
}
