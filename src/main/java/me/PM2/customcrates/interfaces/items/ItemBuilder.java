package me.PM2.customcrates.interfaces.items;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an ItemStack step by step: its name, lore and amount. The setters of the name and lore return this builder
 */
public class ItemBuilder implements Cloneable {

    //Fields
    ItemStack itemStack;
    boolean incrementAmount = false;

    public ItemBuilder(XMaterial material) {
        this(material, 1);
    }

    public ItemBuilder(XMaterial material, int amount) {
        ItemStack parsed = material.parseItem();
        this.itemStack = parsed == null ? new ItemStack(Material.STONE) : parsed;
        this.itemStack.setAmount(amount);
    }

    public ItemBuilder(ItemStack item) {
        this.itemStack = item == null ? new ItemStack(Material.AIR) : item.clone();
    }

    /**
     * Gets the ItemStack this builder works on. Changes made to it are kept by the builder
     *
     * @return The underlying ItemStack
     */
    public ItemStack getItemStack() {
        return itemStack;
    }

    /**
     * Builds a copy of the ItemStack this builder describes
     *
     * @return A new ItemStack instance
     */
    public ItemStack build() {
        return itemStack.clone();
    }

    public ItemMeta getItemMeta() {
        return itemStack.getItemMeta();
    }

    public void setItemMeta(ItemMeta meta) {
        itemStack.setItemMeta(meta);
    }

    public ItemBuilder setDisplayName(String name) {
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) return this;
        meta.setDisplayName(name == null ? null : colorize(name));
        itemStack.setItemMeta(meta);
        return this;
    }

    /**
     * Replaces the lore of the item with a single line
     */
    public ItemBuilder setLore(String line) {
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) return this;
        List<String> lore = new ArrayList<>();
        lore.add(colorize(line));
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addLore(String line) {
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) return this;
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.add(colorize(line));
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
        return this;
    }

    /**
     * Adds a text to the lore, wrapped into lines of at most the given length, each starting with the prefix
     *
     * @param prefix Text put before every line, such as a colour code
     * @param width Maximum length of a line, without the prefix
     * @param text Text to add
     */
    public ItemBuilder addAutomaticLore(String prefix, int width, String text) {
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                addLore(prefix + line);
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0) addLore(prefix + line);
        return this;
    }

    public void setAmount(int amount) {
        itemStack.setAmount(amount);
    }

    /**
     * Tells whether the amount of this item follows the slot it is shown in
     */
    public boolean isIncrementAmount() {
        return incrementAmount;
    }

    public void setIncrementAmount(boolean incrementAmount) {
        this.incrementAmount = incrementAmount;
    }

    @Override
    public ItemBuilder clone() {
        try {
            ItemBuilder copy = (ItemBuilder) super.clone();
            copy.itemStack = itemStack.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}
