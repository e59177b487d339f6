/*
 * Abstract sender for titles, subtitles and action bars that holds the plugin instance for its
 * subclasses and a static flag they read and flip to choose their behaviour.
 */
package me.PM2.customcrates.crates.options.actions;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.actions.actionbar.ActionBar;

import org.bukkit.entity.Player;

public abstract class ActionEffect {

    protected final SpecializedCrates crates;
    /**
     * One value shared by every subclass and instance; NMSActionEffect picks its title and action
     * bar classes from it, and BukkitActionEffect.prepareTitle can invert it.
     */
    private static boolean initialized = false;

    static {
        // The flag starts false, so isUninitialized returns true and this branch is skipped; the
        // flag is still false after the class loads.
        if (!isUninitialized()) {
            setInitialized(true);
        }
    }

    public ActionEffect(SpecializedCrates crates) {
        this.crates = crates;
    }

    public abstract ActionBar createActionBar();

    public abstract void prepareTitle();

    public abstract void sendTo(Player player);

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

    public static void setInitialized(boolean initialized) {
        ActionEffect.initialized = initialized;
    }

    public static boolean getInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        return !getInitialized();
    }

}
