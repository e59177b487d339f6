package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;

/**
 * Gives a crate's crate items to a player or to every online player.
 */
public class GiveCrate extends SubCommand {

    public GiveCrate() {
        super("givecrate", 3, "/crate givecrate <crate> <player|all> [amount]");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        return GiveKey.forEachTarget(plugin, commands, args, (player, crate, amount, virtual) -> {
            for (int i = 0; i < amount; i++) {
                crate.returnItem(player, false, true);
            }
            commands.sendSuccess("Gave " + amount + " crate(s) of " + crate.getName() + " to "
                    + player.getName() + ".");
        });
    }
}
