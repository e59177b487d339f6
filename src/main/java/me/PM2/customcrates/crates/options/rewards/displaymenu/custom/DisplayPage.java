package me.PM2.customcrates.crates.options.rewards.displaymenu.custom;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.items.SaveableItemBuilder;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

// One page of a custom preview menu, kept in the crate file under "reward-display.pages.<number>":
// its rows, and per slot the name of a reward ("rewards") or the id of one of the menu's items ("items");
// arrows under it lead to the pages before and after it
public class DisplayPage {
    // The preview page each player has open
    private static final Map<UUID, DisplayPage> openPages = new HashMap<>();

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
        DisplayPage previous = displayer.getPages().get(pageNumber - 1);
        DisplayPage next = displayer.getPages().get(pageNumber + 1);
        InventoryBuilder inventory = new InventoryBuilder(player, rows * 9 + (previous != null || next != null ? 9 : 0), title);
        for (Map.Entry<Integer, String> slot : itemSlots.entrySet()) {
            SaveableItemBuilder item = displayer.getItems().get(slot.getValue());
            if (item != null && slot.getKey() < rows * 9) inventory.setItem(slot.getKey(), item);
        }
        for (Map.Entry<Integer, String> slot : rewardSlots.entrySet()) {
            Reward reward = findReward(slot.getValue());
            if (reward != null && slot.getKey() < rows * 9) inventory.setItem(slot.getKey(), reward.getDisplayItem());
        }
        if (previous != null) inventory.setItem(getArrowSlot(-1), new ItemBuilder(XMaterial.ARROW).setDisplayName("&7Previous page"));
        if (next != null) inventory.setItem(getArrowSlot(1), new ItemBuilder(XMaterial.ARROW).setDisplayName("&7Next page"));
        return inventory;
    }

    // The slot of the arrow to the page before (-1) or after (1): in the row under the page, or in its last row when it
    // has six
    private int getArrowSlot(int step) {
        return Math.min(rows, 5) * 9 + 4 + step;
    }

    // Shows the page to the player as the preview; the player's clicks in it are cancelled
    public void open(Player player) {
        buildInventory(player).open();
        openPages.put(player.getUniqueId(), this);
        PlayerManager.get(displayer.getCrate().getPlugin(), player).setInRewardMenu(true);
    }

    // A click in the preview: on an arrow, the player moves to the page before or after the one open
    public static void handleClick(InventoryClickEvent event) {
        DisplayPage page = openPages.get(event.getWhoClicked().getUniqueId());
        for (int step = -1; page != null && step <= 1; step += 2) {
            DisplayPage other = page.displayer.getPages().get(page.pageNumber + step);
            if (other != null && event.getRawSlot() == page.getArrowSlot(step)) {
                other.open(event.getWhoClicked());
                return;
            }
        }
    }

    // The player closed the preview
    public static void handleClose(Player player) {
        openPages.remove(player.getUniqueId());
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
