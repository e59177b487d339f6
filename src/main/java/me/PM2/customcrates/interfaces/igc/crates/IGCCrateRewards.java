package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.CRewards;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.buttons.IGCButtonType;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// The crate's rewards in the order the filter button picks: left click sets a reward's chance, right click removes it
public class IGCCrateRewards extends IGCMenuCrate {
    private static final int PER_PAGE = 45;
    private static final int FILTER_SLOT = 4;

    private int page;
    private Reward selected;

    public IGCCrateRewards(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate, int page) {
        super(plugin, player, previousMenu, "&7&lRewards", crate, new IGCButtonType[]{IGCButtonType.REWARD_FILTER}, new int[]{FILTER_SLOT});
        this.page = page;
    }

    private List<Reward> getSortedRewards() {
        List<Reward> rewards = new ArrayList<>(settings.getRewardSettings().getCrateRewards());
        switch ((CRewards.RewardSortType) getButton(FILTER_SLOT).getValue()) {
            case NAME:
                rewards.sort(Comparator.comparing(Reward::getRewardName, String.CASE_INSENSITIVE_ORDER));
                break;
            case CHANCE:
                rewards.sort(Comparator.comparingDouble(Reward::getChance).reversed());
                break;
            case RARITY:
                rewards.sort(Comparator.comparing(Reward::getRarity, String.CASE_INSENSITIVE_ORDER));
                break;
            default:
                break;
        }
        return rewards;
    }

    @Override
    public void buildInventory() {
        List<Reward> rewards = getSortedRewards();
        int first = (page - 1) * PER_PAGE;
        InventoryBuilder inventory = createPageInventory(page, PER_PAGE, rewards.size());
        for (int i = 0; i < PER_PAGE && first + i < rewards.size(); i++) {
            Reward reward = rewards.get(first + i);
            ItemBuilder item = reward.getDisplayItem() == null ? new ItemBuilder(XMaterial.BARRIER) : new ItemBuilder(reward.getDisplayItem());
            inventory.setItem(9 + i, item.setDisplayName("&f" + reward.getRewardName()).setLore("&7Chance: " + reward.getChance())
                    .addLore("&7Rarity: " + reward.getRarity()).addLore("").addLore("&7Left click to set the chance.").addLore("&cRight click to remove."));
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        List<Reward> rewards = getSortedRewards();
        int index = (page - 1) * PER_PAGE + slot - 9;
        if (clickPageRow(slot, page, PER_PAGE, rewards.size(), turned -> page = turned)) {
            return;
        }
        if (slot >= 9 && index < rewards.size()) {
            Reward reward = rewards.get(index);
            if (clickType == ClickType.RIGHT || clickType == ClickType.SHIFT_RIGHT) {
                settings.getRewardSettings().getCrateRewards().remove(reward);
                crate.getSettingsFile().getConfig().set("rewards." + reward.getRewardName(), null);
                open();
            } else {
                selected = reward;
                new InputMenu(getPlugin(), getPlayer(), "Chance", "The chance of " + reward.getRewardName() + ".", reward.getChance() + "", Double.class, this);
            }
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        if (!Utils.isDouble(input) || Double.parseDouble(input) < 0) {
            ChatUtils.sendErrorMessage(getPlayer(), input + " is not a valid chance.");
            return false;
        }
        selected.setChance(Double.parseDouble(input));
        crate.getSettingsFile().getConfig().set("rewards." + selected.getRewardName() + ".chance", selected.getChance());
        return true;
    }
}
