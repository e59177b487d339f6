// Stand-in of the Bukkit API (org.bukkit.EntityEffect), written for this project.
package org.bukkit;

public enum EntityEffect {
    TOTEM_RESURRECT
}
