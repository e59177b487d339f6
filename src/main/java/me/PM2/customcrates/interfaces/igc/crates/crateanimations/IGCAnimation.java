/*
 * A base class for animation-editing menus ties each menu to the plugin's animation file handler,
 * its loaded configuration and one animation type. The type's prefix scopes every key, so
 * subclasses read with getConfigString and write to config under buildConfigPath, then save
 * through fileHandler.
 */
package me.PM2.customcrates.interfaces.igc.crates.crateanimations;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.igc.IGCMenu;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public abstract class IGCAnimation extends IGCMenu {

    FileHandler fileHandler;
    FileConfiguration config;
    CrateAnimationType animationType;

    private static String[] strings;

    public IGCAnimation(SpecializedCrates plugin, Player player, IGCMenu backMenu, String inventoryName, CrateAnimationType animationType) {
        super(plugin, player, backMenu, inventoryName);

        this.animationType = animationType;
        this.fileHandler = plugin.getAnimationFileHandler();
        // The config is fetched once here, so subclasses change this same object before saving.
        this.config = this.fileHandler.getConfig();
    }

    public String getConfigString(String key) {
        // Bukkit's getString returns null when the path has no value and no default.
        return config.getString(buildConfigPath(key));
    }

    public String buildConfigPath(String key) {
        // A key "k" under prefix "P" becomes "P.k", a nested path in the YAML file.
        return animationType.getPrefix() + "." + key;
    }

    public static String[] getStrings() {
        return strings;
    }
    public static void setStrings(String[] strings) {
        IGCAnimation.strings = strings;
    }

    static {
        // After class loading, getStrings returns a one-slot array rather than null until
        // setStrings replaces it.
        if (getStrings() == null) {
            setStrings(new String[1]);
        }
    }
}
