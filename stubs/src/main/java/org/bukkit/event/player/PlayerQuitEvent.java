// Stand-in of the Bukkit API (org.bukkit.event.player.PlayerQuitEvent), written for this project.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player who) {
        super(who);
    }
}
