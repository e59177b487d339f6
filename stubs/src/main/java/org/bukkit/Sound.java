// Stand-in of the Bukkit API (org.bukkit.Sound), written for this project: the sounds the plug-in's default files name,
// which XSeries finds by these names.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_HAT, ENTITY_PLAYER_LEVELUP, UI_BUTTON_CLICK
}
