// Stand-in for the Minecraft server's API: an event a listener may cancel; the server then undoes it.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
