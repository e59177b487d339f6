package me.PM2.customcrates.crates.options.rewards.displaymenu;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.entity.Player;

// The preview menu of a crate's rewards
public abstract class RewardDisplayer {
    private final Crate crate;
    private String name;

    public RewardDisplayer(Crate crate) {
        this.crate = crate;
    }

    // Shows the menu to the player
    public abstract void openFor(Player player);

    // The menu's first page, or null when it has none
    public abstract InventoryBuilder buildInventory(Player player);

    // The menu's first page under another title; locked: the player's clicks in it are cancelled, as in the menu
    public InventoryBuilder build(Player player, String title, boolean locked) {
        InventoryBuilder page = buildInventory(player);
        InventoryBuilder menu = new InventoryBuilder(player, page == null ? 9 : page.getSize(), title);
        for (int slot = 0; page != null && slot < page.getSize(); slot++) {
            menu.setItem(slot, page.getInventory().getItem(slot));
        }
        PlayerManager.get(crate.getPlugin(), player).setInRewardMenu(locked);
        return menu;
    }

    // Reads the menu's settings from the crate file
    public abstract void loadConfig();

    // The settings every menu has: its name is the crate's name
    protected void loadDefaults() {
        name = crate.getDisplayName();
    }

    public Crate getCrate() {
        return crate;
    }

    public FileHandler getFileHandler() {
        return crate.getSettingsFile();
    }

    // The menu's name; the crate's name until the settings are read
    public String getName() {
        return name != null ? name : crate.getDisplayName();
    }
}
