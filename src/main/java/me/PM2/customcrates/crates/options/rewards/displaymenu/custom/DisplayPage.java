package me.PM2.customcrates.crates.options.rewards.displaymenu.custom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.items.SaveableItemBuilder;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

// One page of a custom preview menu, kept in the crate file under "reward-display.pages.<number>":
// its rows, and per slot the name of a reward ("rewards") or the id of one of the menu's items ("items")
public class DisplayPage {
    private final CustomRewardDisplayer displayer;
    private final int pageNumber;
    private int rows = 3;
    private final Map<Integer, String> rewardSlots = new HashMap<>();
    private final Map<Integer, String> itemSlots = new HashMap<>();

    public DisplayPage(CustomRewardDisplayer displayer, int pageNumber) {
        this.displayer = displayer;
        this.pageNumber = pageNumber;
    }

    private String getPath() {
        return "reward-display.pages." + pageNumber;
    }

    // Reads the page; false when the crate file has no such page
    public boolean load() {
        ConfigurationSection section = displayer.getFileHandler().getConfig().getConfigurationSection(getPath());
        if (section == null) return false;
        rows = Math.max(1, Math.min(6, section.getInt("rows", rows)));
        readSlots(section.getConfigurationSection("rewards"), rewardSlots);
        readSlots(section.getConfigurationSection("items"), itemSlots);
        return true;
    }

    private void readSlots(ConfigurationSection section, Map<Integer, String> into) {
        into.clear();
        if (section == null) return;
        for (String slot : section.getKeys(false)) {
            if (Utils.isInteger(slot)) into.put(Integer.parseInt(slot), section.getString(slot));
        }
    }

    public void save() {
        FileConfiguration config = displayer.getFileHandler().getConfig();
        config.set(getPath(), null);
        config.set(getPath() + ".rows", rows);
        for (Map.Entry<Integer, String> slot : rewardSlots.entrySet()) config.set(getPath() + ".rewards." + slot.getKey(), slot.getValue());
        for (Map.Entry<Integer, String> slot : itemSlots.entrySet()) config.set(getPath() + ".items." + slot.getKey(), slot.getValue());
    }

    public InventoryBuilder buildInventory(Player player) {
        String title = displayer.getTitle() != null ? displayer.getTitle() : displayer.getName();
        InventoryBuilder inventory = new InventoryBuilder(player, rows * 9, title);
        for (Map.Entry<Integer, String> slot : itemSlots.entrySet()) {
            SaveableItemBuilder item = displayer.getItems().get(slot.getValue());
            if (item != null && slot.getKey() < rows * 9) inventory.setItem(slot.getKey(), item);
        }
        for (Map.Entry<Integer, String> slot : rewardSlots.entrySet()) {
            Reward reward = findReward(slot.getValue());
            if (reward != null && slot.getKey() < rows * 9) inventory.setItem(slot.getKey(), reward.getDisplayItem());
        }
        return inventory;
    }

    private Reward findReward(String name) {
        for (Reward reward : displayer.getCrate().getSettings().getRewardSettings().getCrateRewards()) {
            if (reward.getRewardName().equalsIgnoreCase(name)) return reward;
        }
        return null;
    }

    public Collection<Reward> getDisplayedRewards() {
        List<Reward> rewards = new ArrayList<>();
        for (String name : rewardSlots.values()) {
            Reward reward = findReward(name);
            if (reward != null) rewards.add(reward);
        }
        return rewards;
    }
}
