package me.PM2.customcrates.interfaces;

import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Builds a menu inventory for one player and shows it to them
 */
public class InventoryBuilder {

    private final Player player;
    private final Inventory inventory;

    /**
     * @param player Player the inventory is shown to
     * @param size Number of slots, rounded up to whole rows (1 to 6)
     * @param title Title of the inventory, '&' colour codes allowed
     */
    public InventoryBuilder(Player player, int size, String title) {
        this.player = player;
        int slots = Math.max(9, Math.min(54, (size + 8) / 9 * 9));
        this.inventory = Bukkit.createInventory(null, slots, ChatColor.translateAlternateColorCodes('&', title == null ? "" : title));
    }

    public void setItem(int slot, ItemBuilder item) {
        inventory.setItem(slot, item == null ? null : item.build());
    }

    public void setItem(int slot, ItemStack item) {
        inventory.setItem(slot, item);
    }

    public int getSize() {
        return inventory.getSize();
    }

    public void clear() {
        inventory.clear();
    }

    /**
     * Shows the inventory to the player
     */
    public void open() {
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }

}
