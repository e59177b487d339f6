// Stand-in of the Bukkit API (org.bukkit.block.BlockFace), written for this project.
package org.bukkit.block;

public enum BlockFace {
    UP
}
