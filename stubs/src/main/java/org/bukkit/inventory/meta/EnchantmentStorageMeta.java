// Stand-in of the Bukkit API (org.bukkit.inventory.meta.EnchantmentStorageMeta), written for this project.
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
    boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
}
