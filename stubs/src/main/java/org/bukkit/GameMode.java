// Stand-in of the Bukkit API (org.bukkit.GameMode), written for this project.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
