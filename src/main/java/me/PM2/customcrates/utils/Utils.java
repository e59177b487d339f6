package me.PM2.customcrates.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import me.PM2.customcrates.SpecializedCrates;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Utils {

    // Status words of getPluginStatus
    private static final String STATUS_ENABLED = "Enabled";
    private static final String STATUS_DISABLED = "Disabled";
    private static final String STATUS_MISSING = "Not installed";

    // Interactions of one player closer together than this count as one (both hands fire the event)
    private static final long INTERACT_DELAY = 500L;

    private static final Map<UUID, Long> lastInteractions = new HashMap<>();
    private static final Random random = new Random();

    private Utils() {}

    // Puts one entry into the plug-in's stat map, which /crate info shows
    public static void setStat(SpecializedCrates plugin, String key, String value) {
        plugin.getSettings().getStringValues().put(key, value);
    }

    // Whether the named plug-in is on the server, and enabled
    public static String getPluginStatus(String pluginName) {
        Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginName);
        if (plugin == null) return STATUS_MISSING;
        return plugin.isEnabled() ? STATUS_ENABLED : STATUS_DISABLED;
    }

    public static boolean isInteger(String value) {
        if (value == null) return false;
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isLong(String value) {
        if (value == null) return false;
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDouble(String value) {
        if (value == null) return false;
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFloat(String value) {
        if (value == null) return false;
        try {
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isBoolean(String value) {
        return value != null && (value.equalsIgnoreCase(Boolean.TRUE.toString()) || value.equalsIgnoreCase(Boolean.FALSE.toString()));
    }

    // A random number from 0 to max (both included) that is not in excluded; -1 when every one is excluded
    public static int getRandomNumberExcluding(int max, Collection<Integer> excluded) {
        List<Integer> candidates = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            if (!excluded.contains(i)) candidates.add(i);
        }
        if (candidates.isEmpty()) return -1;
        return candidates.get(random.nextInt(candidates.size()));
    }

    public static boolean hasDisplayName(ItemStack item) {
        return item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName();
    }

    // An item that is there and carries item meta
    public static boolean isValidItem(ItemStack item) {
        return item != null && item.getType() != Material.AIR && item.hasItemMeta();
    }

    // False when the player's previous interaction was less than INTERACT_DELAY ago; records this one otherwise
    public static boolean canInteract(Player player) {
        long now = System.currentTimeMillis();
        Long last = lastInteractions.get(player.getUniqueId());
        if (last != null && now - last < INTERACT_DELAY) return false;
        lastInteractions.put(player.getUniqueId(), now);
        return true;
    }

    // The options that start with what has been typed so far, ignoring case
    public static List<String> filterCompletions(List<String> options, String typed) {
        String prefix = typed == null ? "" : typed.toLowerCase();
        List<String> matches = new ArrayList<>();
        for (String option : options) {
            if (option != null && option.toLowerCase().startsWith(prefix)) matches.add(option);
        }
        return matches;
    }
}
