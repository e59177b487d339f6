// Stand-in of the Bukkit API (org.bukkit.entity.Entity), written for this project.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    EntityType getType();

    boolean teleport(Location location);

    void remove();

    boolean isDead();
}
