// Stand-in of the Bukkit API (org.bukkit.entity.Player), written for this project.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer, Entity {
    Location getLocation();

    World getWorld();

    void closeInventory();

    void chat(String message);
}
