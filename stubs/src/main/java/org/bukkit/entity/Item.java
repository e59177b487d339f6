// Stand-in of the Bukkit API (org.bukkit.entity.Item): an item lying in the world, written for this project.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Item extends Entity {
    void setPickupDelay(int delay);

    Vector getVelocity();

    void setVelocity(Vector velocity);
}
