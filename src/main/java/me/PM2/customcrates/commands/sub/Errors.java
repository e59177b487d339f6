package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.interfaces.logging.StatusLogger;

/**
 * Shows what failed to load, from the plug-in's status log.
 */
public class Errors extends SubCommand {

    public Errors() {
        super("errors", 1, "/crate errors");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        StatusLogger statusLogger = plugin.getStatusLogger();
        if (statusLogger.getFailures().isEmpty()) {
            commands.sendSuccess("Nothing failed to load.");
            return true;
        }
        statusLogger.sendLogs(commands.getSender(), true);
        return true;
    }
}
