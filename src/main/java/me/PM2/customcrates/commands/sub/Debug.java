package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;

/**
 * Turns the plug-in's debug output on or off.
 */
public class Debug extends SubCommand {

    public Debug() {
        super("debug", 1, "");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        boolean enabled = plugin.getDebugUtils().toggleDebug();
        commands.sendSuccess("Debug output is now " + (enabled ? "on" : "off") + ".");
        return true;
    }
}
