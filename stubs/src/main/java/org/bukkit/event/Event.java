// Stand-in of the Bukkit API (org.bukkit.event.Event), written for this project.
package org.bukkit.event;

public abstract class Event {
}
