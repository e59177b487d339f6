// Stand-in of PlaceholderAPI (me.clip.placeholderapi.PlaceholderAPI), written for this project: no expansions are registered, so no placeholder is replaced.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /** The text with the placeholders of the registered expansions replaced for the player; there are none. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        return text;
    }

    public static String setPlaceholders(Player player, String text) {
        return setPlaceholders((OfflinePlayer) player, text);
    }
}
