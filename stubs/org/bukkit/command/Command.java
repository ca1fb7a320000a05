// Stand-in for the Minecraft server's API: a command declared in plugin.yml, with its usage.
package org.bukkit.command;

public class Command {
    private final String usage;
    private CommandExecutor executor;

    public Command(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // As a server does: when there is no executor or it returns false, the sender is shown the usage.
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor != null && executor.onCommand(sender, this, label, args)) {
            return true;
        }
        sender.sendMessage(usage.replace("<command>", label));
        return false;
    }
}
