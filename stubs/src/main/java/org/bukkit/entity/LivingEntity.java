// Stand-in of the Bukkit API (org.bukkit.entity.LivingEntity), written for this project; XSeries' XPotion names it.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
