// Stand-in of the Bukkit API (org.bukkit.block.Block), written for this project.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Block getRelative(BlockFace face);
}
