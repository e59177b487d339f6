// Stand-in of the Bukkit API (org.bukkit.inventory.meta.SkullMeta), written for this project: its profile is set by reflection.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
}
