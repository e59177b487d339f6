// Stand-in of the Bukkit API (org.bukkit.potion.Potion, the legacy potion view of an item), written for this project.
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class Potion {
    private final List<PotionEffect> effects = new ArrayList<>();

    public static Potion fromItemStack(ItemStack item) {
        Potion potion = new Potion();
        ItemMeta meta = item.getItemMeta();
        if (meta instanceof PotionMeta) potion.effects.addAll(((PotionMeta) meta).getCustomEffects());
        return potion;
    }

    /** The effects of this potion; changes to the collection are written to an item by {@link #apply(ItemStack)}. */
    public Collection<PotionEffect> getEffects() {
        return effects;
    }

    public void apply(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (!(meta instanceof PotionMeta)) throw new IllegalArgumentException("item is not a potion");
        PotionMeta potionMeta = (PotionMeta) meta;
        potionMeta.clearCustomEffects();
        for (PotionEffect effect : effects) potionMeta.addCustomEffect(effect, true);
        item.setItemMeta(potionMeta);
    }
}
