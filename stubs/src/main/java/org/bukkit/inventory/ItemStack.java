// Stand-in of the Bukkit API (org.bukkit.inventory.ItemStack), written for this project.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SimpleItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** How many of this item one slot holds. */
    public int getMaxStackSize() {
        String name = type == null ? "" : type.name();
        if (name.endsWith("_SWORD") || name.endsWith("_AXE") || name.endsWith("_PICKAXE") || name.endsWith("_SHOVEL")
                || name.endsWith("_HOE") || name.endsWith("_HELMET") || name.endsWith("_CHESTPLATE") || name.endsWith("_LEGGINGS")
                || name.endsWith("_BOOTS") || name.endsWith("POTION") || name.endsWith("_BUCKET") || name.endsWith("_BOAT")
                || name.endsWith("_MINECART") || name.endsWith("_SHULKER_BOX") || name.endsWith("_BED") || name.endsWith("_STEW")
                || name.endsWith("_SOUP") || name.startsWith("MUSIC_DISC") || name.equals("BOW") || name.equals("CROSSBOW")
                || name.equals("TRIDENT") || name.equals("SHIELD") || name.equals("ELYTRA") || name.equals("FISHING_ROD")
                || name.equals("SHEARS") || name.equals("FLINT_AND_STEEL") || name.equals("ENCHANTED_BOOK")
                || name.equals("TOTEM_OF_UNDYING") || name.equals("SADDLE") || name.equals("WRITABLE_BOOK") || name.equals("CAKE")) {
            return 1;
        }
        if (name.equals("ENDER_PEARL") || name.equals("SNOWBALL") || name.equals("EGG") || name.equals("BUCKET")
                || name.endsWith("_SIGN") || name.endsWith("_BANNER") || name.equals("HONEY_BOTTLE") || name.equals("ARMOR_STAND")
                || name.equals("WRITTEN_BOOK")) {
            return 16;
        }
        return 64;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        return meta == null ? SimpleItemMeta.forMaterial(type) : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return getItemMeta().getEnchants();
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta itemMeta = getItemMeta();
        itemMeta.addEnchant(enchantment, level, true);
        setItemMeta(itemMeta);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ItemStack)) return false;
        ItemStack stack = (ItemStack) other;
        return type == stack.type && amount == stack.amount && Objects.equals(getItemMeta(), stack.getItemMeta());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, getItemMeta());
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta.getDisplayName()) + "}";
    }
}
