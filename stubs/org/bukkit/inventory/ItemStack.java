// Stand-in for the Minecraft server's API: a stack of items, with its data value (a wool's colour).
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short damage;

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    @Override
    public String toString() {
        return amount + " " + type + ":" + damage;
    }
}
