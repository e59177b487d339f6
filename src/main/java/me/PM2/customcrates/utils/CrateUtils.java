/*
 * Finds crates among the loaded crates by testing an item against each crate's crate-item handler
 * or key-item handler, returning the first match or null. A crate counts as usable only when it is
 * non-null, not broken and enabled, and the placed-crate check also requires the placement to be
 * active.
 */
package me.PM2.customcrates.utils;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.PlacedCrate;

import org.bukkit.inventory.ItemStack;

public class CrateUtils {

    private CrateUtils() {}

    public static Crate findMatchingCrate(ItemStack item) {
        for (Crate crate : Crate.getLoadedCrates().values()) {
            // When several crates match, the first one in the loaded collection's iteration order
            // is returned.
            if (isUsableCrate(crate) && crate.getSettings().getCrateItemHandler().matchesItem(item)) return crate;
        }
        return null;
    }

    public static Crate findCrate(ItemStack item) {
        // Key lookup that skips unusable crates.
        return findCrateForItem(item, false);
    }

    // When includeUnusable is set, crates that fail isUsableCrate are still matched against the key item.
    public static Crate findCrateForItem(ItemStack item, boolean includeUnusable) {
        for (Crate crate : Crate.getLoadedCrates().values()) {
            if ((isUsableCrate(crate) || includeUnusable) && crate.getSettings().getKeyItemHandler().matchesKey(item, true, true, true)) return crate;
        }
        return null;
    }

    public static boolean isUsableCrate(Crate crate) {
        return crate != null && !crate.isBroken() && crate.isEnabled();
    }

    public static boolean isUsablePlacedCrate(PlacedCrate placedCrate) {
        // isActive is tested first, so the crate is only looked up for active placements; a null
        // placedCrate throws.
        return placedCrate.isActive() && isUsableCrate(placedCrate.getCrate());
    }
}
