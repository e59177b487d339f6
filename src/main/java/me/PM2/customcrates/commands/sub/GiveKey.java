package me.PM2.customcrates.commands.sub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.commands.QueuedCommand;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.files.FileSettings;
import me.PM2.customcrates.players.PlayerDataManager;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Gives a crate's keys, as items or virtual ones, to a player or to every online player.
 */
public class GiveKey extends SubCommand {
    static final String ALL = "all";
    static final String VIRTUAL = "-v";

    public GiveKey() {
        super("givekey", 3, "/crate givekey <crate> <player|all> [amount] [-v]");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        return forEachTarget(plugin, commands, args, (player, crate, amount, virtual) -> {
            if (virtual) {
                PlayerDataManager data = PlayerManager.get(plugin, player).getPlayerDataManager();
                data.setVirtualKeys(crate, data.getVirtualCrateData(crate).getAmount() + amount);
            } else {
                for (int i = 0; i < amount; i++) {
                    crate.returnItem(player, true, false);
                }
            }
            commands.sendSuccess("Gave " + amount + (virtual ? " virtual" : "") + " key(s) of " + crate.getName() + " to "
                    + player.getName() + ".");
        });
    }

    // What a crate-and-amount command (givekey, givecrate, takekey) does to one of its players
    interface TargetAction {
        void apply(Player player, Crate crate, int amount, boolean virtual);
    }

    // Reads <crate> <player|all> [amount] [-v] from args and does the action to each player they name;
    // false when the crate, the amount or the player is wrong
    static boolean forEachTarget(SpecializedCrates plugin, Commands commands, String[] args, TargetAction action) {
        Crate crate = findCrate(plugin, commands, args[1]);
        int amount = crate == null ? 0 : parseAmount(commands, args);
        List<Player> targets = amount < 1 ? null : findTargets(plugin, commands, args);
        if (targets == null) {
            return false;
        }
        boolean virtual = isVirtual(args);
        for (Player player : targets) {
            action.apply(player, crate, amount, virtual);
        }
        return true;
    }

    // The crate of that name, or null after telling the sender there is none
    static Crate findCrate(SpecializedCrates plugin, Commands commands, String name) {
        if (Crate.exists(name)) {
            return Crate.getCrate(plugin, name);
        }
        commands.sendFailure(name + " is not a crate.");
        return null;
    }

    // The amount in args[3], 1 when it is left out, 0 after telling the sender it is not a positive number
    static int parseAmount(Commands commands, String[] args) {
        if (args.length < 4) {
            return 1;
        }
        if (Utils.isInteger(args[3]) && Integer.parseInt(args[3]) > 0) {
            return Integer.parseInt(args[3]);
        }
        commands.sendFailure(args[3] + " is not a positive number.");
        return 0;
    }

    static boolean isVirtual(String[] args) {
        return args.length >= 5 && args[4].equalsIgnoreCase(VIRTUAL);
    }

    // The online players args[2] names: every one for "all". A player who is offline gets the whole command
    // queued, to run when they claim it; null when no player has that name.
    static List<Player> findTargets(SpecializedCrates plugin, Commands commands, String[] args) {
        if (args[2].equalsIgnoreCase(ALL)) {
            return new ArrayList<>(Bukkit.getOnlinePlayers());
        }
        Player player = Bukkit.getPlayerExact(args[2]);
        if (player != null) {
            return Collections.singletonList(player);
        }
        OfflinePlayer offline = Bukkit.getOfflinePlayer(args[2]);
        if (!offline.hasPlayedBefore()) {
            commands.sendFailure(args[2] + " is not a player.");
            return null;
        }
        plugin.getDataHandler().enqueue(new QueuedCommand(plugin, offline.getUniqueId() + FileSettings.SEMICOLON
                + commands.getCommandName() + " " + String.join(" ", args)));
        commands.sendSuccess(args[2] + " is offline: the command is queued for them.");
        return Collections.emptyList();
    }
}
