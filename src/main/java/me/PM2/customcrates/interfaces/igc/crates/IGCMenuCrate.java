/*
 * Abstract base for in-game menus that edit one crate: it stores the crate and the settings read
 * from it at construction, and keeps one class-wide int array that starts as five zeros.
 */
package me.PM2.customcrates.interfaces.igc.crates;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettings;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.buttons.IGCButtonType;

import org.bukkit.entity.Player;

public abstract class IGCMenuCrate extends IGCMenu {
    protected Crate crate;
    protected CrateSettings settings;

    public IGCMenuCrate(SpecializedCrates plugin, Player player, IGCMenu caller, String inventoryName, Crate crate) {
        // Passes zero button types and zero slots, for subclasses that need no preset buttons.
        this(plugin, player, caller, inventoryName, crate, new IGCButtonType[0], new int[0]);
    }
    public IGCMenuCrate(SpecializedCrates plugin, Player player, IGCMenu caller, String inventoryName, Crate crate, IGCButtonType[] buttonTypes, int[] buttonSlots) {
        super(plugin, player, caller, inventoryName, buttonTypes, buttonSlots);
        this.crate = crate;
        // Settings are fetched once here, so the menu keeps this object even if the crate later
        // returns a different one.
        this.settings = crate.getSettings();
    }

    public Crate getCrate() {
        return this.crate;
    }

    public CrateSettings getSettings() {
        return this.settings;
    }

    /**
     * Static, so every crate menu shares one array; setFlags replaces the whole array rather than
     * copying it.
     */
    private static int[] flags = null;
    public static void setFlags(int[] flagArray) {
        flags = flagArray;
    }
    public static int[] getFlags() {
        return flags;
    }
    static {
        // Runs when the class loads, right after the field is set to null, so flags starts as an
        // array of five zeros.
        if (IGCMenuCrate.getFlags() == null) {
            IGCMenuCrate.setFlags(new int[5]);
        }
    }
}
