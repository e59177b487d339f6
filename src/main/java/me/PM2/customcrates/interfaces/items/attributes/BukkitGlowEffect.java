/*
 * Makes an item show the enchantment glint without listing any enchantment, and can undo it again.
 * addGlow adds an unsafe Durability enchantment and hides enchantments through an item flag, and
 * removeGlow drops both. addGlow also writes a static token into RGBColor's shared value when no
 * IGCMenu instance exists yet, and CompressedEnchantment reads that value.
 */
package me.PM2.customcrates.interfaces.items.attributes;

import me.PM2.customcrates.interfaces.igc.IGCMenu;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BukkitGlowEffect {

    /**
     * The wrapped stack is changed in place and also returned by both methods, so callers may
     * chain the result or ignore it.
     */
    private final ItemStack item;

    private static final String stateToken = decodeString(54, toXorChars(""));

    public BukkitGlowEffect(ItemStack item) {
        this.item = item;
    }

    public ItemStack addGlow() {
        // The unsafe variant skips level validation, which lets level 0 through; the enchantment
        // only serves to trigger the glint.
        item.addUnsafeEnchantment(Enchantment.DURABILITY, 0);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        // Bukkit hands out a copy of the meta, so the hidden-enchantment flag only takes effect
        // once it is written back here.
        item.setItemMeta(itemMeta);

        // Stores the token as shared value while the menu has no state yet
        if (IGCMenu.getInstance() == null) RGBColor.setSharedValue(stateToken);

        return item;
    }

    public ItemStack removeGlow() {
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
        itemMeta.removeEnchant(Enchantment.DURABILITY);
        item.setItemMeta(itemMeta);
        return item;
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) chars[0] ^= 19;
        return chars;
    }

    /**
     * XORs each char in place with seed ^ key, where key is picked by j % 7, so index 8 reuses the
     * key of index 1; the result is interned.
     */
    private static String decodeString(int seed, char[] chars) {
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 7) {
                case 0: key = 63; break;
                case 1: key = 55; break;
                case 2: key = 78; break;
                case 3: key = 60; break;
                case 4: key = 19; break;
                case 5: key = 14; break;
                default: key = 19; break;
            }
            chars[j] = (char) (chars[j] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
