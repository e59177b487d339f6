package me.PM2.customcrates.utils;

import me.PM2.customcrates.interfaces.files.FileSettings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class LocationUtils {

    private LocationUtils() {}

    // Reads "world,x,y,z" (as locationToString writes it); null when malformed or the world is unknown
    public static Location stringToLocation(String value) {
        if (value == null) return null;
        String[] parts = value.split(FileSettings.COMMA);
        if (parts.length != 4) return null;
        World world = Bukkit.getWorld(parts[0].trim());
        if (world == null) return null;
        try {
            double x = Double.parseDouble(parts[1].trim());
            double y = Double.parseDouble(parts[2].trim());
            double z = Double.parseDouble(parts[3].trim());
            return new Location(world, x, y, z);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Writes the block of a location as "world,x,y,z"; whole numbers, so the text can be a key of a YAML file
    public static String locationToString(Location location) {
        return location.getWorld().getName() + FileSettings.COMMA + location.getBlockX() + FileSettings.COMMA
                + location.getBlockY() + FileSettings.COMMA + location.getBlockZ();
    }

    // A copy of the location in the middle of its block, at the same height
    public static Location getCentered(Location location) {
        return new Location(location.getWorld(), location.getBlockX() + 0.5, location.getY(), location.getBlockZ() + 0.5,
                location.getYaw(), location.getPitch());
    }

    // Empties the block at the location
    public static void clearLocation(Location location) {
        location.getBlock().setType(Material.AIR);
    }
}
