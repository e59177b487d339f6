// Stand-in of the Bukkit API (org.bukkit.World), written for this project.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);
}
