package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.options.KeyItemHandler;

/**
 * Takes a crate's keys, from the inventory or the virtual ones, from a player or from every online player.
 */
public class TakeKey extends SubCommand {

    public TakeKey() {
        super("takekey", 3, "/crate takekey <crate> <player|all> [amount] [-v]");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        return GiveKey.forEachTarget(plugin, commands, args, (player, crate, amount, virtual) -> {
            KeyItemHandler keys = crate.getSettings().getKeyItemHandler();
            int taken = 0;
            while (taken < amount && keys.consumeKey(player, true, !virtual)) {
                taken++;
            }
            commands.sendSuccess("Took " + taken + (virtual ? " virtual" : "") + " key(s) of " + crate.getName() + " from "
                    + player.getName() + ".");
        });
    }
}
