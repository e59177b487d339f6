// Stand-in of the Bukkit API (org.bukkit.inventory.meta.FireworkMeta), written for this project.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void setPower(int power);

    void addEffects(Iterable<FireworkEffect> effects);
}
