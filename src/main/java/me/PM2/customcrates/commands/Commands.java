package me.PM2.customcrates.commands;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Base of the plug-in's commands: the sender of the command being run, its permission check and its messages.
 */
public abstract class Commands {
    private final String commandName;
    private final SpecializedCrates plugin;
    private CommandSender sender;

    public Commands(String commandName, SpecializedCrates plugin) {
        this.commandName = commandName;
        this.plugin = plugin;
    }

    // Shows the given page of the command's help
    public abstract void run(int page);

    // False for a sender that isn't a player unless allowConsole; otherwise true when no permission is
    // required or the sender has any of the permissions
    public boolean checkPermission(boolean allowConsole, boolean requirePermission, String... permissions) {
        if (!allowConsole && !(sender instanceof Player)) {
            return false;
        }
        if (!requirePermission) {
            return true;
        }
        for (String permission : permissions) {
            if (sender.hasPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public void sendMessage(String message) {
        ChatUtils.sendColored(sender, message);
    }

    // The texts carry their own wording, so neither adds a label
    public void sendFailure(String message) {
        sendMessage(message);
    }

    public void sendSuccess(String message) {
        sendMessage(message);
    }

    public String getCommandName() {
        return commandName;
    }

    public CommandSender getSender() {
        return sender;
    }

    public void setSender(CommandSender sender) {
        this.sender = sender;
    }
}
