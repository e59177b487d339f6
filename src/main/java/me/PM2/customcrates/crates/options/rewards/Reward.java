package me.PM2.customcrates.crates.options.rewards;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.items.SaveableItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// A reward of a crate, kept in the crate file under "rewards.<name>": the chance it is drawn with, its rarity,
// whether it comes with every opening, the item it is shown as, the items it gives and the commands it runs
// ("{player}" stands for the player's name).
public class Reward {
	private final Crate crate;
	private final String rewardName;
	private double chance;
	private String rarity = "";
	private boolean guaranteed;
	private SaveableItemBuilder displayBuilder;
	private final List<SaveableItemBuilder> items = new ArrayList<>();
	private final List<String> commands = new ArrayList<>();
	private boolean incomplete;

	public Reward(Crate crate, String rewardName) {
		this.crate = crate;
		this.rewardName = rewardName;
	}

	// Reads the reward from the crate file; it is incomplete when its chance or its display item is unusable.
	public void load() {
		FileHandler file = crate.getSettingsFile();
		FileConfiguration config = file.getConfig();
		StatusLogger logger = crate.getSettings().getStatusLogger();
		String path = getPath();
		chance = config.getDouble(path + ".chance", 0);
		rarity = config.getString(path + ".rarity", "");
		guaranteed = config.getBoolean(path + ".guaranteed", false);
		incomplete = !guaranteed && chance <= 0;
		if (incomplete) {
			StatusLoggerEvent.REWARD_CHANCE_INVALID.log(logger, rewardName, crate.getName());
		}
		displayBuilder = new SaveableItemBuilder(XMaterial.STONE, 1);
		incomplete |= !loadItem(displayBuilder, file, path + ".display-item", logger);
		items.clear();
		ConfigurationSection section = config.getConfigurationSection(path + ".items");
		if (section != null) {
			for (String key : section.getKeys(false)) {
				SaveableItemBuilder item = new SaveableItemBuilder(XMaterial.STONE, 1);
				if (loadItem(item, file, path + ".items." + key, logger)) {
					items.add(item);
				}
			}
		}
		commands.clear();
		commands.addAll(config.getStringList(path + ".commands"));
	}

	private static boolean loadItem(SaveableItemBuilder item, FileHandler file, String path, StatusLogger logger) {
		return item.loadFrom(file, path, logger, StatusLoggerEvent.SETTINGS_REWARD_FAILURE,
				StatusLoggerEvent.SETTINGS_REWARD_ENCHANTMENT_ADD_FAILURE, StatusLoggerEvent.SETTINGS_REWARD_POTION_ADD_FAILURE,
				StatusLoggerEvent.SETTINGS_REWARD_GLOW_FAILURE, StatusLoggerEvent.SETTINGS_REWARD_AMOUNT_FAILURE,
				StatusLoggerEvent.SETTINGS_REWARD_FLAG_FAILURE, StatusLoggerEvent.SETTINGS_REWARD_UNBREAKABLE_FAILURE);
	}

	// Writes the reward back into the crate file's configuration; a display item that failed to load is left as written.
	public void save() {
		FileHandler file = crate.getSettingsFile();
		FileConfiguration config = file.getConfig();
		String path = getPath();
		config.set(path + ".chance", chance);
		config.set(path + ".rarity", rarity.isEmpty() ? null : rarity);
		config.set(path + ".guaranteed", guaranteed ? Boolean.TRUE : null);
		if (displayBuilder != null && displayBuilder.isEnabled()) {
			displayBuilder.saveTo(file, path + ".display-item", true);
		}
		if (!items.isEmpty()) {
			config.set(path + ".items", null);
			for (int i = 0; i < items.size(); i++) {
				items.get(i).saveTo(file, path + ".items." + (i + 1), true);
			}
		}
		config.set(path + ".commands", commands.isEmpty() ? null : commands);
	}

	// Gives the player the reward's items into the inventory (what doesn't fit is dropped at the player's feet), and
	// runs its commands from the console.
	public void give(Player player) {
		for (SaveableItemBuilder item : items) {
			ItemStack stack = item.build();
			for (ItemStack left : player.getInventory().addItem(stack).values()) {
				player.getWorld().dropItem(player.getLocation(), left);
			}
		}
		for (String command : commands) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{player}", player.getName()));
		}
	}

	private String getPath() {
		return "rewards." + rewardName;
	}

	public String getRewardName() {
		return rewardName;
	}

	public double getChance() {
		return chance;
	}

	// The reward is complete again, as load judges it, once its chance is raised (a display item that failed stays so).
	public void setChance(double chance) {
		this.chance = chance;
		this.incomplete = !guaranteed && chance <= 0 || displayBuilder != null && !displayBuilder.isEnabled();
	}

	public String getRarity() {
		return rarity;
	}

	public boolean isGuaranteed() {
		return guaranteed;
	}

	public boolean isIncomplete() {
		return incomplete;
	}

	public SaveableItemBuilder getDisplayBuilder() {
		return displayBuilder;
	}

	public ItemStack getDisplayItem() {
		return displayBuilder.build();
	}
}
