package me.PM2.customcrates.crates;

import com.cryptomorin.xseries.XMaterial;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import me.PM2.customcrates.crates.animation.CrateAnimationSettings;
import me.PM2.customcrates.crates.options.CFirework;
import me.PM2.customcrates.crates.options.CHologram;
import me.PM2.customcrates.crates.options.CLuckyChest;
import me.PM2.customcrates.crates.options.CMultiCrate;
import me.PM2.customcrates.crates.options.CParticle;
import me.PM2.customcrates.crates.options.CSound;
import me.PM2.customcrates.crates.options.CrateItemHandler;
import me.PM2.customcrates.crates.options.KeyItemHandler;
import me.PM2.customcrates.crates.options.ObtainType;
import me.PM2.customcrates.crates.options.rewards.displaymenu.RewardDisplayType;
import me.PM2.customcrates.crates.options.rewards.displaymenu.RewardDisplayer;
import me.PM2.customcrates.crates.options.rewards.displaymenu.SimpleRewardDisplayer;
import me.PM2.customcrates.crates.options.rewards.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.customcrates.crates.types.animations.CrateAnimation;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.crates.types.animations.OpenHandler;
import me.PM2.customcrates.crates.types.display.CrateDisplayType;
import me.PM2.customcrates.crates.types.display.DynamicCratePlaceholder;
import me.PM2.customcrates.crates.types.display.EntityType;
import me.PM2.customcrates.crates.types.display.MaterialPlaceholder;
import me.PM2.customcrates.crates.types.display.npcs.Citizens2NPCPlaceHolder;
import me.PM2.customcrates.crates.types.display.npcs.MobPlaceholder;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

// The options of a crate type, read from its crate file part by part and written back to it.
public class CrateSettings {
	private final Crate crate;
	private final CrateItemHandler crateItemHandler;
	private final KeyItemHandler keyItemHandler;
	private final CHologram hologramSettings;
	private final CFirework fireworkSettings;
	private final CParticle particle;
	private final CSound sound;
	private final CMultiCrate multiCrateSettings;
	private final CLuckyChest luckyChestSettings;
	private final CrateCounter crateCounter = new CrateCounter();
	private final CRewards rewardSettings;
	private final OpenHandler openHandler;
	private RewardDisplayer displayer;
	private CrateAnimationType animationType = CrateAnimationType.INV_CSGO;
	private CrateAnimation animation;
	private CrateAnimationSettings animationSettings;
	private DynamicCratePlaceholder placeholder;
	private ObtainType obtainType = ObtainType.STATIC;
	private String permission = "";
	private double hologramOffset;
	private boolean hologramEnabled = true;
	private boolean rarityFireworks;
	private boolean placeRestricted;
	private boolean openOnPlace;
	private boolean displayEnabled = true;
	private boolean opensDirectly;
	private boolean gateOptionEnabled;
	private boolean powderOptionEnabled;
	// Per state: the title, the subtitle and the action bar shown to the player
	private final Map<CrateState, String[]> actions = new EnumMap<>(CrateState.class);

	public CrateSettings(Crate crate) {
		this.crate = crate;
		this.crateItemHandler = new CrateItemHandler(crate);
		this.keyItemHandler = new KeyItemHandler(crate);
		this.hologramSettings = new CHologram(crate);
		this.fireworkSettings = new CFirework(crate);
		this.particle = new CParticle(crate);
		this.sound = new CSound(crate);
		this.multiCrateSettings = new CMultiCrate(crate);
		this.luckyChestSettings = new CLuckyChest(crate);
		this.rewardSettings = new CRewards(crate);
		this.openHandler = new OpenHandler(crate);
		this.displayer = new SimpleRewardDisplayer(crate);
	}

	public void load() {
		CrateSettingsBuilder builder = new CrateSettingsBuilder(this);
		FileConfiguration config = getFileConfiguration();
		crate.setEnabled(config.getBoolean("enabled", true));
		crate.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("display-name", crate.getName())));
		crate.setHidden(config.getBoolean("hidden", false));
		crate.setMultiCrate(config.getBoolean("multi-crate", false));
		crate.setKeyless(config.getBoolean("keyless", false));
		permission = config.getString("permission", "");
		obtainType = readEnum(ObtainType.class, "obtain-type", obtainType);
		displayEnabled = config.getBoolean("reward-display.enabled", true);
		hologramEnabled = config.getBoolean("hologram-enabled", true);
		hologramOffset = config.getDouble("hologram-offset", 0);
		rarityFireworks = config.getBoolean("rarity-fireworks", false);
		placeRestricted = config.getBoolean("place-restricted", false);
		openOnPlace = config.getBoolean("open-on-place", false);
		opensDirectly = config.getBoolean("open-directly", false);
		gateOptionEnabled = config.getBoolean("gate-option", false);
		powderOptionEnabled = config.getBoolean("powder-option", false);
		placeholder = loadPlaceholder(config.getString("display.value"));
		actions.clear();
		ConfigurationSection section = config.getConfigurationSection("actions");
		if (section != null) {
			for (String key : section.getKeys(false)) {
				CrateState state = readEnum(CrateState.class, "actions", key, null);
				if (state != null) {
					actions.put(state, new String[]{section.getString(key + ".title", ""), section.getString(key + ".subtitle", ""),
							section.getString(key + ".action-bar", "")});
				}
			}
		}
		crateItemHandler.load(builder, CrateState.PLAY);
		keyItemHandler.load(builder, CrateState.PLAY);
		hologramSettings.load(builder, CrateState.PLAY);
		fireworkSettings.load(builder, CrateState.PLAY);
		particle.load(builder, CrateState.PLAY);
		sound.load(builder, CrateState.PLAY);
		multiCrateSettings.load(builder, CrateState.PLAY);
		luckyChestSettings.load(builder, CrateState.PLAY);
		rewardSettings.load(builder);
		setRewardDisplayType(readEnum(RewardDisplayType.class, "reward-display.type", RewardDisplayType.IN_ORDER));
		setAnimationType(readEnum(CrateAnimationType.class, "animation", animationType));
		animationSettings = null;
		if (config.contains("custom-animation")) {
			animationSettings = CrateAnimationSettings.load(crate.getPlugin(), config.getString("custom-animation"));
			if (animationSettings == null) {
				StatusLoggerEvent.SETTINGS_OPTION_INVALID.log(crate, "custom-animation", config.getString("custom-animation"), crate.getName());
			}
		}
	}

	// Writes every option back into the crate file and saves it.
	public void saveAll() {
		FileConfiguration config = getFileConfiguration();
		config.set("enabled", crate.isEnabled());
		config.set("display-name", crate.getDisplayName().replace(ChatColor.COLOR_CHAR, '&'));
		config.set("hidden", crate.isHidden());
		config.set("multi-crate", crate.isMultiCrate());
		config.set("keyless", crate.isKeyless());
		config.set("permission", permission);
		config.set("obtain-type", obtainType.name());
		config.set("reward-display.enabled", displayEnabled);
		config.set("hologram-enabled", hologramEnabled);
		config.set("hologram-offset", hologramOffset);
		config.set("rarity-fireworks", rarityFireworks);
		config.set("place-restricted", placeRestricted);
		config.set("open-on-place", openOnPlace);
		config.set("open-directly", opensDirectly);
		config.set("gate-option", gateOptionEnabled);
		config.set("powder-option", powderOptionEnabled);
		config.set("reward-display.type", getRewardDisplayType().name());
		config.set("animation", animationType.name());
		config.set("custom-animation", animationSettings == null ? null : animationSettings.getName());
		config.set("display.type", placeholder.getDisplayType().name());
		config.set("display.value", placeholder.getDisplayKey());
		config.set("actions", null);
		for (Map.Entry<CrateState, String[]> action : actions.entrySet()) {
			String path = "actions." + action.getKey().name().toLowerCase();
			config.set(path + ".title", action.getValue()[0]);
			config.set(path + ".subtitle", action.getValue()[1]);
			config.set(path + ".action-bar", action.getValue()[2]);
		}
		crateItemHandler.save();
		keyItemHandler.save();
		hologramSettings.save();
		fireworkSettings.save();
		particle.save();
		sound.save();
		multiCrateSettings.save();
		luckyChestSettings.save();
		rewardSettings.save();
		if (displayer instanceof CustomRewardDisplayer) {
			((CustomRewardDisplayer) displayer).saveItems();
		}
		crate.getSettingsFile().save();
	}

	// What stands at the crate's placed crates: a block of a material, a mob or an NPC with a skin
	private DynamicCratePlaceholder loadPlaceholder(String value) {
		CrateDisplayType type = readEnum(CrateDisplayType.class, "display.type", CrateDisplayType.BLOCK);
		if (type == CrateDisplayType.MOB) {
			DynamicCratePlaceholder mob = new MobPlaceholder(crate.getPlugin());
			EntityType entityType = value == null ? null : readEnum(EntityType.class, "display.value", value, null);
			if (entityType != null) {
				mob.setValue(entityType);
			}
			return mob;
		}
		if (type == CrateDisplayType.NPC) {
			DynamicCratePlaceholder npc = new Citizens2NPCPlaceHolder(crate.getPlugin());
			if (value != null) {
				npc.setValue(value);
			}
			return npc;
		}
		DynamicCratePlaceholder block = new MaterialPlaceholder(crate.getPlugin());
		if (value != null) {
			Optional<XMaterial> material = XMaterial.matchXMaterial(value);
			if (material.isPresent() && material.get().parseMaterial() != null) {
				block.setValue(material.get().parseMaterial());
			} else {
				StatusLoggerEvent.SETTINGS_OPTION_INVALID.log(crate, "display.value", value, crate.getName());
			}
		}
		return block;
	}

	// The constant of the enum named by the option, or the default when the option is missing or names none.
	private <T extends Enum<T>> T readEnum(Class<T> type, String path, T def) {
		return getFileConfiguration().contains(path) ? readEnum(type, path, getFileConfiguration().getString(path), def) : def;
	}

	private <T extends Enum<T>> T readEnum(Class<T> type, String path, String value, T def) {
		try {
			return Enum.valueOf(type, value.toUpperCase());
		} catch (IllegalArgumentException e) {
			StatusLoggerEvent.SETTINGS_OPTION_INVALID.log(crate, path, value, crate.getName());
			return def;
		}
	}

	public FileHandler getFileHandler() {
		return crate.getSettingsFile();
	}

	public FileConfiguration getFileConfiguration() {
		return crate.getSettingsFile().getConfig();
	}

	public StatusLogger getStatusLogger() {
		return crate.getPlugin().getStatusLogger();
	}

	public CrateItemHandler getCrateItemHandler() {
		return crateItemHandler;
	}

	public KeyItemHandler getKeyItemHandler() {
		return keyItemHandler;
	}

	public CHologram getHologramSettings() {
		return hologramSettings;
	}

	public CFirework getFireworkSettings() {
		return fireworkSettings;
	}

	public CParticle getParticle() {
		return particle;
	}

	public CSound getSound() {
		return sound;
	}

	public CMultiCrate getMultiCrateSettings() {
		return multiCrateSettings;
	}

	public CLuckyChest getLuckyChestSettings() {
		return luckyChestSettings;
	}

	public CrateCounter getCrateCounter() {
		return crateCounter;
	}

	public CRewards getRewardSettings() {
		return rewardSettings;
	}

	public OpenHandler getOpenHandler() {
		return openHandler;
	}

	public CrateAnimationType getAnimationType() {
		return animationType;
	}

	// The crate opens with a new animation of the type, its settings read from the animations file.
	public void setAnimationType(CrateAnimationType animationType) {
		this.animationType = animationType;
		this.animation = animationType.createAnimation(crate);
	}

	public CrateAnimation getAnimation() {
		return animation;
	}

	// Whether the crate opens with a custom animation of the animations file instead of its animation type
	public boolean hasCustomAnimation() {
		return animationSettings != null;
	}

	public CrateAnimationSettings getAnimationSettings() {
		return animationSettings;
	}

	public boolean opensDirectly() {
		return opensDirectly;
	}

	public RewardDisplayer getDisplayer() {
		return displayer;
	}

	public void setDisplayer(RewardDisplayer displayer) {
		this.displayer = displayer;
	}

	// The layout of the preview menu, that of its displayer
	public RewardDisplayType getRewardDisplayType() {
		return displayer instanceof CustomRewardDisplayer ? RewardDisplayType.CUSTOM : RewardDisplayType.IN_ORDER;
	}

	// The preview menu takes a new displayer of the layout, its settings read from the crate file.
	public void setRewardDisplayType(RewardDisplayType rewardDisplayType) {
		this.displayer = rewardDisplayType == RewardDisplayType.CUSTOM ? new CustomRewardDisplayer(crate) : new SimpleRewardDisplayer(crate);
		this.displayer.loadConfig();
	}

	public DynamicCratePlaceholder getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(DynamicCratePlaceholder placeholder) {
		this.placeholder = placeholder;
	}

	public Map<CrateState, String[]> getActions() {
		return actions;
	}

	public ObtainType getObtainType() {
		return obtainType;
	}

	public void setObtainType(ObtainType obtainType) {
		this.obtainType = obtainType;
	}

	public String getPermission() {
		return permission;
	}

	public double getHologramOffset() {
		return hologramOffset;
	}

	public boolean isHologramEnabled() {
		return hologramEnabled;
	}

	public boolean useRarityFireworks() {
		return rarityFireworks;
	}

	public boolean isPlaceRestricted() {
		return placeRestricted;
	}

	public boolean isOpenOnPlace() {
		return openOnPlace;
	}

	public boolean isDisplayEnabled() {
		return displayEnabled;
	}

	public void setDisplayEnabled(boolean displayEnabled) {
		this.displayEnabled = displayEnabled;
	}

	public boolean isGateOptionEnabled() {
		return gateOptionEnabled;
	}

	public void setGateOptionEnabled(boolean gateOptionEnabled) {
		this.gateOptionEnabled = gateOptionEnabled;
	}

	public boolean isPowderOptionEnabled() {
		return powderOptionEnabled;
	}

	public void setPowderOptionEnabled(boolean powderOptionEnabled) {
		this.powderOptionEnabled = powderOptionEnabled;
	}

	// Counts the crates of this type placed in the worlds
	public class CrateCounter {
		public int getCount() {
			int count = 0;
			for (PlacedCrate placedCrate : PlacedCrate.getPlacedCrates().values()) {
				if (placedCrate.getCrate() == crate) count++;
			}
			return count;
		}
	}
}
