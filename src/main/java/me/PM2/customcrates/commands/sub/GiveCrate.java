package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.players.PlayerDataManager;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.players.data.VirtualCrateData;

import org.bukkit.entity.Player;

/**
 * Gives a crate's crate items, or virtual crates, to a player or to every online player.
 */
public class GiveCrate extends SubCommand {

    public GiveCrate() {
        super("givecrate", 3, "/crate givecrate <crate> <player|all> [amount] [-v]");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        return GiveKey.forEachTarget(plugin, commands, args, (player, crate, amount, virtual) -> {
            if (virtual) {
                PlayerDataManager data = PlayerManager.get(plugin, player).getPlayerDataManager();
                VirtualCrateData virtualCrates = data.getVirtualCrateData(crate);
                virtualCrates.setCapacity(virtualCrates.getCapacity() + amount);
                data.save();
            } else {
                GiveKey.give(player, crate.getSettings().getCrateItemHandler().createTaggedItem(amount));
            }
            commands.sendError("Gave " + amount + (virtual ? " virtual" : "") + " crate(s) of " + crate.getName() + " to "
                    + player.getName() + ".");
        });
    }
}
