// Stand-in of the Bukkit API (org.bukkit.inventory.PlayerInventory), written for this project.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();
}
