// Replacement of the shaded NBT-API's item wrapper, written for this project: the tags live in the stand-in item meta.
package de.tr7zw.specializedcrates.nbtapi;

import java.util.LinkedHashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SimpleItemMeta;

public class NBTItem extends NBTCompound {
    private final ItemStack item;
    private final SimpleItemMeta meta;

    public NBTItem(ItemStack item) {
        this(item.clone(), (SimpleItemMeta) item.getItemMeta());
    }

    private NBTItem(ItemStack item, SimpleItemMeta meta) {
        super(meta.getNbtTags());
        this.item = item;
        this.meta = meta;
    }

    /** A copy of the item carrying the tags as they are now. */
    public ItemStack getItem() {
        item.setItemMeta(meta);
        return item.clone();
    }

    /** The item's tag compound, as the server holds it: a snapshot of the tags. */
    public Object getCompound() {
        return new LinkedHashMap<>(compound);
    }
}
