// Stand-in of the Bukkit API (org.bukkit.event.player.PlayerInteractEntityEvent), written for this project.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

// Only the server makes one; the plug-in reads the clicked entity and may cancel the click
public abstract class PlayerInteractEntityEvent extends PlayerEvent {
    private final Entity clickedEntity;
    private boolean cancelled;

    protected PlayerInteractEntityEvent(Player who, Entity clickedEntity) {
        super(who);
        this.clickedEntity = clickedEntity;
    }

    public Entity getRightClicked() {
        return clickedEntity;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
