package me.PM2.customcrates.interfaces.igc.buttons;

import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

public interface IGCButton {
    ItemBuilder createItem();

    /**
     *
     * @param menu Inventory where clicked
     * @return true to update the inventory, false otherwise
     */
    boolean onClick(IGCMenu menu);

    Object getValue();
}
