package me.PM2.customcrates.crates.animation;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.particles.ParticleData;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.items.CompressedPotionData;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;

// A custom staged animation: its stages, the symbols of its slots, its items, sounds and limits, read from its
// section under "custom" in the animations file.
public class CrateAnimationSettings {

	private final String name;
	private final Map<Integer, CrateAnimationStage> stages = new HashMap<>();
	private final int inventorySize, defaultSpeed, maxSelections, closeDelay;
	private final String rewardSymbol, advanceSymbol, selectionSymbol, revealSymbol, emptySymbol, randomItemSymbol, randomRewardSymbol;
	private final ItemBuilder placeholderItem, advanceItem;
	private final Map<String, ItemBuilder> items = new HashMap<>();
	private final Sound clickSound, stageSound, finishSound;
	private final SelectedReward selectionTemplate;
	private final Map<String, Reward> namedRewards = new HashMap<>();
	private final List<ParticleData> finishParticles = new ArrayList<>();

	private CrateAnimationSettings(SpecializedCrates plugin, String name, ConfigurationSection section) {
		this.name = name;
		inventorySize = section.getInt("inventoryRows", 3) * 9;
		defaultSpeed = section.getInt("defaultSpeed", 20);
		maxSelections = section.getInt("maxSelections", 1);
		closeDelay = section.getInt("closeDelay", 40);
		rewardSymbol = section.getString("rewardSymbol");
		advanceSymbol = section.getString("advanceSymbol");
		selectionSymbol = section.getString("selectionSymbol");
		revealSymbol = section.getString("revealSymbol");
		emptySymbol = section.getString("emptySymbol");
		randomItemSymbol = section.getString("randomItemSymbol");
		randomRewardSymbol = section.getString("randomRewardSymbol");
		placeholderItem = item(section.getString("placeholderItem"));
		advanceItem = item(section.getString("advanceItem"));
		ConfigurationSection itemSection = section.getConfigurationSection("items");
		if (itemSection != null) {
			for (String symbol : itemSection.getKeys(false)) {
				items.put(symbol, item(itemSection.getString(symbol)));
			}
		}
		clickSound = sound(section.getString("clickSound"));
		stageSound = sound(section.getString("stageSound"));
		finishSound = sound(section.getString("finishSound"));
		selectionTemplate = new SelectedReward(section.getBoolean("selection.enabled"), item(section.getString("selection.baseItem")),
				new HashMap<>(), new HashMap<>(), item(section.getString("selection.pendingItem")),
				item(section.getString("selection.fallbackItem")), item(section.getString("selection.altItem")),
				item(section.getString("selection.defaultItem")));
		for (String rewardName : section.getStringList("namedRewards")) {
			namedRewards.put(rewardName, null);
		}
		ConfigurationSection particleSection = section.getConfigurationSection("finishParticles");
		if (particleSection != null) {
			for (String key : particleSection.getKeys(false)) {
				ParticleData particle = ParticleData.load(plugin, particleSection.getConfigurationSection(key));
				if (particle != null) {
					finishParticles.add(particle);
				}
			}
		}
		ConfigurationSection stageSection = section.getConfigurationSection("stages");
		if (stageSection != null) {
			for (String key : stageSection.getKeys(false)) {
				try {
					stages.put(Integer.parseInt(key), stage(plugin, stageSection.getConfigurationSection(key)));
				} catch (NumberFormatException e) {
					logInvalid(plugin, stageSection.getCurrentPath(), key);
				}
			}
		}
	}

	// The custom animation of that name, or null when the animations file has none.
	public static CrateAnimationSettings load(SpecializedCrates plugin, String name) {
		ConfigurationSection section = plugin.getAnimationFileHandler().getConfig().getConfigurationSection("custom." + name);
		return section == null ? null : new CrateAnimationSettings(plugin, name, section);
	}

	// A value that can't be read is logged, as the crates' options are, and left out
	private static void logInvalid(SpecializedCrates plugin, String path, String value) {
		StatusLoggerEvent.SETTINGS_OPTION_INVALID.log(plugin.getStatusLogger(), path, value);
	}

	private static CrateAnimationStage stage(SpecializedCrates plugin, ConfigurationSection section) {
		CrateAnimationStage stage = new CrateAnimationStage();
		if (section.contains("pages")) {
			LinkedList<String[]> pages = new LinkedList<>();
			for (String row : section.getStringList("pages")) {
				pages.add(row.split(" "));
			}
			stage.setPages(pages);
		}
		stage.setPosition(section.getInt("position"));
		stage.setDuration(section.getInt("duration"));
		stage.setOffset(section.getInt("offset"));
		stage.setSound(sound(section.getString("sound")));
		List<int[]> ranges = new ArrayList<>();
		for (String range : section.getStringList("ranges")) {
			String[] rowColumn = range.split(":");
			try {
				ranges.add(new int[]{Integer.parseInt(rowColumn[0]), Integer.parseInt(rowColumn[1])});
			} catch (RuntimeException e) {
				logInvalid(plugin, section.getCurrentPath() + ".ranges", range);
			}
		}
		stage.setRanges(ranges);
		List<CompressedPotionData> potions = new ArrayList<>();
		for (String potion : section.getStringList("potions")) {
			try {
				potions.add(CompressedPotionData.fromString(potion));
			} catch (RuntimeException e) {
				logInvalid(plugin, section.getCurrentPath() + ".potions", potion);
			}
		}
		stage.setPotions(potions);
		stage.setFinished(section.getBoolean("finished"));
		stage.setLooping(section.getBoolean("looping"));
		stage.setHidden(section.getBoolean("hidden"));
		stage.setMessages(section.getStringList("messages"));
		return stage;
	}

	// An item is its material, optionally followed by ";incrementAmount": its amount then follows its slot
	private static ItemBuilder item(String value) {
		String[] options = (value == null ? "" : value).split(";");
		ItemBuilder item = new ItemBuilder(XMaterial.matchXMaterial(options[0]).orElse(XMaterial.AIR));
		item.setIncrementAmount(options.length > 1 && options[1].equalsIgnoreCase("incrementAmount"));
		return item;
	}

	private static Sound sound(String sound) {
		return sound == null ? null : XSound.matchXSound(sound).map(XSound::parseSound).orElse(null);
	}

	public String getName() {
		return name;
	}

	public Map<Integer, CrateAnimationStage> getStages() {
		return stages;
	}

	public int getInventorySize() {
		return inventorySize;
	}

	public int getDefaultSpeed() {
		return defaultSpeed;
	}

	public int getMaxSelections() {
		return maxSelections;
	}

	public int getCloseDelay() {
		return closeDelay;
	}

	public String getRewardSymbol() {
		return rewardSymbol;
	}

	public String getAdvanceSymbol() {
		return advanceSymbol;
	}

	public String getSelectionSymbol() {
		return selectionSymbol;
	}

	public String getRevealSymbol() {
		return revealSymbol;
	}

	public String getEmptySymbol() {
		return emptySymbol;
	}

	public String getRandomItemSymbol() {
		return randomItemSymbol;
	}

	public String getRandomRewardSymbol() {
		return randomRewardSymbol;
	}

	public ItemBuilder getPlaceholderItem() {
		return placeholderItem;
	}

	public ItemBuilder getAdvanceItem() {
		return advanceItem;
	}

	public Map<String, ItemBuilder> getItems() {
		return items;
	}

	public Sound getClickSound() {
		return clickSound;
	}

	public Sound getStageSound() {
		return stageSound;
	}

	public Sound getFinishSound() {
		return finishSound;
	}

	public SelectedReward getSelectionTemplate() {
		return selectionTemplate;
	}

	public Map<String, Reward> getNamedRewards() {
		return namedRewards;
	}

	public List<ParticleData> getFinishParticles() {
		return finishParticles;
	}
}
