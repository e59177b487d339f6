// Stand-in of the Bukkit API (org.bukkit.event.player.PlayerJoinEvent), written for this project.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player playerJoined) {
        super(playerJoined);
    }
}
