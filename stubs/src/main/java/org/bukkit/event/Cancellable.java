// Stand-in of the Bukkit API (org.bukkit.event.Cancellable), written for this project.
package org.bukkit.event;

public interface Cancellable {
    void setCancelled(boolean cancel);
}
