// Stand-in of the Bukkit API (org.bukkit.inventory.meta.FireworkEffectMeta), written for this project.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkEffectMeta extends ItemMeta {
    void setEffect(FireworkEffect effect);
}
