// Stand-in for the Minecraft server's API: a player's inventory, of which the plug-in uses the helmet slot.
package org.bukkit.inventory;

public class PlayerInventory {
    private ItemStack helmet;

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }
}
