package me.PM2.customcrates.interfaces.items;

import java.util.List;

import me.PM2.customcrates.interfaces.items.attributes.CompressedEnchantment;
import me.PM2.customcrates.interfaces.items.attributes.RGBColor;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

/**
 * Interface for an editable non-Minecraft item
 */
public interface EditableItem {

    /**
     * Builds an interactable ItemStack with the properties of this EditableItem
     * @return Interactable ItemStack instance
     */
    ItemStack build();

    /**
     * Pulls data from an existing ItemStack and returns its custom item form
     *
     * @param item ItemStack to pull data from
     * @return This EditableItem instance
     */
    EditableItem fromItemStack(ItemStack item);

    /**
     * Registers an in-game name for this EditableItem instance
     *
     * @param name Unique internal name to use
     * @return This EditableItem instance
     */
    EditableItem withName(String name);

    /**
     * Gets the item's display text. Note that this won't necessarily perfectly reflect the "display name" or "name"
     * of this item immediately
     *
     * @param write True if you're writing the resulting text into memory persistently. False if you only need the text displayed
     * @return Text that will appear on the item
     */
    String getDisplayText(boolean write);

    /**
     * Gets the official display name of this item
     *
     * @return Display name of this item
     */
    String getDisplayName();

    /**
     * Gets the unique in-game name of this item
     *
     * @return Unique internal name used
     */
    String getName();

    /**
     * Sets the unique in game name of this item
     *
     * @param name The new name String
     */
    void setName(String name);

    /**
     * Sets the display name of this item
     *
     * @param name New display name String
     * @return This EditableItem instance
     */
    EditableItem setDisplayName(String name);

    /**
     * Removes all enchantment properties from this item
     */
    void clearEnchantments();

    /**
     * Removes all potion effect properties from this item
     */
    void clearPotionEffects();

    /**
     * Removes all item flag properties from this item
     */
    void clearFlags();

    /**
     * Removes all lore properties from this item
     */
    void clearLore();

    /**
     * Hides the attributes of this item
     */
    void hideAttributes();

    /**
     * Clears the values of all Attribute annotations of this item
     */
    void clearAttributes();

    /**
     * Tells whether or not this item is glowing without an enchantment
     *
     * @return True if the item glows. False otherwise
     */
    boolean isGlowing();

    /**
     * Sets whether or not this item should glow without an enchantment
     *
     * @param glow True if the item should glow. False otherwise
     */
    void setGlowing(boolean glow);

    /**
     * Gets the Bukkit material name used for this item
     * @return The material name String
     */
    String getMaterial();

    /**
     * Gets the list of CompressedEnchantment instances contained within this item's meta
     *
     * @return List of CompressedEnchantment instances
     */
    List<CompressedEnchantment> getEnchantments();

    /**
     * Gets a List of CompressedPotionData instances associated with this EditableItem
     *
     * @return List of CompressedPotionData instances
     */
    List<CompressedPotionData> getPotionEffects();

    /**
     * Gets a List of lore strings associated with this item
     *
     * @return List of lore strings (possibly empty)
     */
    List<String> getLore();

    /**
     * Gets a List of ItemFlag annotations associated with this item
     *
     * @return List of ItemFlag annotations (possibly empty)
     */
    List<ItemFlag> getItemFlags();

    /**
     * Gets the current RGB color associated with this item (specifically for leather armor). Can be null
     *
     * @return RGBColor instance
     */
    RGBColor getColor();

    /**
     * Sets the RGB color associated with this item (specifically for leather armor). Can be null
     *
     * @param color RGBColor instance to set this item's color to
     */
    void setColor(RGBColor color);

    /**
     * Tells whether or not this item is unbreakable
     *
     * @return True if this item doesn't take durability damage. False otherwise
     */
    boolean isUnbreakable();

    /**
     * Sets whether or not this item is unbreakable
     *
     * @param value True if this item shouldn't take durability damage. False otherwise
     */
    void setUnbreakable(boolean value);

    /**
     * Tells whether this item is stackable or not
     *
     * @return True if the item is stackable. False if it isn't
     */
    boolean isStackable();

    /**
     * Adds an additional item flag to this item
     *
     * @param flag ItemFlag annotation
     */
    void addItemFlag(ItemFlag flag);

    /**
     * Removes an item flag from this item
     *
     * @param flag ItemFlag annotation
     */
    void removeItemFlag(ItemFlag flag);

    /**
     * Gets the item stack size for the item
     *
     * @return The stack size specified for this item
     */
    int getAmount();

    /**
     * Sets the item stack size for the item
     *
     * @param amount Amount to set the stack size of the item to
     */
    void setAmount(int amount);

    /**
     * Resets all properties of this item
     */
    void clearAll();

    /**
     * Tells whether this item is enabled
     *
     * @return True if the item is enabled. False otherwise
     */
    boolean isEnabled();

}
