package me.PM2.customcrates.crates.options.rewards.displaymenu;

import java.util.List;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.entity.Player;

// Shows a crate's rewards in the order of the crate file, as many as fit in the largest inventory
public class SimpleRewardDisplayer extends RewardDisplayer {

    public SimpleRewardDisplayer(Crate crate) {
        super(crate);
    }

    @Override
    public void openFor(Player player) {
        buildInventory(player).open();
        PlayerManager.get(getCrate().getPlugin(), player).setInRewardMenu(true);
    }

    @Override
    public InventoryBuilder buildInventory(Player player) {
        List<Reward> rewards = getCrate().getSettings().getRewardSettings().getCrateRewards();
        int size = Math.min(54, Math.max(9, (rewards.size() + 8) / 9 * 9));
        InventoryBuilder inventory = new InventoryBuilder(player, size, getName());
        for (int slot = 0; slot < size && slot < rewards.size(); slot++) {
            inventory.setItem(slot, rewards.get(slot).getDisplayItem());
        }
        return inventory;
    }

    @Override
    public void loadConfig() {
        loadDefaults();
    }
}
