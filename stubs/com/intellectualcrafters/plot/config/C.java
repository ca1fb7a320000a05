// Stand-in for PlotSquared's API: its chat texts; PREFIX prints as the text that begins its messages.
package com.intellectualcrafters.plot.config;

public enum C {
    PREFIX("\u00a76[Plots] \u00a77");

    private final String text;

    C(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
