package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.options.KeyItemHandler;
import me.PM2.customcrates.players.PlayerDataManager;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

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
            int taken;
            if (virtual) {
                PlayerDataManager data = PlayerManager.get(plugin, player).getPlayerDataManager();
                int keys = data.getVirtualCrateData(crate).getAmount();
                taken = Math.min(amount, keys);
                data.setVirtualKeys(crate, keys - taken);
            } else {
                taken = takeKeys(player, crate.getSettings().getKeyItemHandler(), amount);
            }
            commands.sendError("Took " + taken + (virtual ? " virtual" : "") + " key(s) of " + crate.getName() + " from "
                    + player.getName() + ".");
        });
    }

    // Removes up to amount of the crate's keys from the player's inventory; returns how many it removed
    private int takeKeys(Player player, KeyItemHandler keys, int amount) {
        ItemStack[] contents = player.getInventory().getContents();
        int taken = 0;
        for (int slot = 0; slot < contents.length && taken < amount; slot++) {
            ItemStack item = contents[slot];
            if (item == null || !keys.matchesKey(item, true, true, true)) {
                continue;
            }
            int take = Math.min(amount - taken, item.getAmount());
            taken += take;
            if (take == item.getAmount()) {
                player.getInventory().setItem(slot, null);
            } else {
                item.setAmount(item.getAmount() - take);
                player.getInventory().setItem(slot, item);
            }
        }
        return taken;
    }
}
