// Stand-in of the Bukkit API (org.bukkit.inventory.InventoryHolder), written for this project.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
