package me.PM2.customcrates.interfaces.externalhooks;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

// Hook into PlaceholderAPI; only called while the plug-in has placeholder support, so that PlaceholderAPI is there
public class PlaceHolderAPIHandler {

    private PlaceHolderAPIHandler() {}

    public static String setPlaceholders(Player player, String text) {
        return PlaceholderAPI.setPlaceholders(player, text);
    }
}
