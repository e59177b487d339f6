package me.PM2.customcrates.commands.sub;

import java.util.HashMap;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.logging.StatusLogger;

/**
 * Reads the config, messages, animations and crate files again and sets the placed crates up with the new crate types.
 */
public class Reload extends SubCommand {

    public Reload() {
        super("reload", 1, "");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        StatusLogger statusLogger = plugin.getStatusLogger();
        statusLogger.setSuccesses(new HashMap<>());
        statusLogger.setFailures(new HashMap<>());
        statusLogger.setCount(0);

        plugin.reloadConfig();
        plugin.getMessageFile().reload();
        plugin.getAnimationFileHandler().reload();
        plugin.getSettings().loadConfigValues();
        Crate.getLoadedCrates().clear();
        plugin.getSettings().getCrateNames().clear();
        plugin.getSettings().load();

        commands.sendSuccess("Reloaded " + Crate.getLoadedCrates().size() + " crate(s) with " + statusLogger.getCount()
                + " error(s).");
        return true;
    }
}
