// Stand-in of the Bukkit API (org.bukkit.inventory.Inventory), written for this project.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    ItemStack[] getContents();

    // Puts the items into the inventory; returns those that did not fit, by their index in the arguments
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    void clear();
}
