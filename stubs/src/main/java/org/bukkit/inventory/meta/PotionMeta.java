// Stand-in of the Bukkit API (org.bukkit.inventory.meta.PotionMeta), written for this project.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    List<PotionEffect> getCustomEffects();

    boolean clearCustomEffects();
}
