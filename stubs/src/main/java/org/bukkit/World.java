// Stand-in of the Bukkit API (org.bukkit.World), written for this project.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Item dropItem(Location location, ItemStack item);

    void playSound(Location location, Sound sound, float volume, float pitch);

    <T extends Entity> T spawn(Location location, Class<T> type);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
