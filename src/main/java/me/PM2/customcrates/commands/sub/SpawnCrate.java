package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Places a crate of a type at the given coordinates of a world.
 */
public class SpawnCrate extends SubCommand {

    public SpawnCrate() {
        super("spawncrate", 6, "/crate spawncrate <crate> <world> <x> <y> <z>");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        Crate crate = GiveKey.findCrate(plugin, commands, args[1]);
        if (crate == null) {
            return false;
        }
        World world = Bukkit.getWorld(args[2]);
        if (world == null) {
            commands.sendFailure(args[2] + " is not a world.");
            return false;
        }
        for (int i = 3; i < 6; i++) {
            if (!Utils.isInteger(args[i])) {
                commands.sendFailure(args[i] + " is not a whole number.");
                return false;
            }
        }
        Location location = new Location(world, Integer.parseInt(args[3]), Integer.parseInt(args[4]),
                Integer.parseInt(args[5]));
        return place(plugin, commands, crate, location);
    }

    // Makes the location a placed crate of the type, kept in the data file, unless one stands there already
    static boolean place(SpecializedCrates plugin, Commands commands, Crate crate, Location location) {
        if (PlacedCrate.crateExists(location)) {
            commands.sendFailure("A crate is already placed there.");
            return false;
        }
        PlacedCrate.getPlacedCrate(plugin, location).setup(crate, true, true, true);
        commands.sendSuccess("Placed a " + crate.getName() + " crate at " + location.getBlockX() + ", "
                + location.getBlockY() + ", " + location.getBlockZ() + " in " + location.getWorld().getName() + ".");
        return true;
    }
}
