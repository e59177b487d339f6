// Stand-in of the Bukkit API (org.bukkit.event.HandlerList), written for this project.
package org.bukkit.event;

/** An event's list of handlers; the stand-in's plugin manager keeps the registered handlers itself, so it carries nothing. */
public class HandlerList {
}
