// Stand-in of the Bukkit API (org.bukkit.event.Listener), written for this project.
package org.bukkit.event;

public interface Listener {
}
