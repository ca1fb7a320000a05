// Stand-in for the Minecraft server's API: something that happened, handed to the listeners by the plugin manager.
package org.bukkit.event;

public abstract class Event {
}
