// Stand-in of the Bukkit API (org.bukkit.entity.ThrownPotion), written for this project; XSeries' XPotion names it.
package org.bukkit.entity;

public interface ThrownPotion extends Entity {
}
