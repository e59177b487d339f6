package me.PM2.customcrates.crates;

import com.cryptomorin.xseries.XSound;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.Message;
import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.CParticle;
import me.PM2.customcrates.crates.options.actions.ActionEffect;
import me.PM2.customcrates.crates.options.actions.BukkitActionEffect;
import me.PM2.customcrates.crates.options.actions.NMSActionEffect;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Crate {
	// The ending of a crate type's file in the crates folder
	public static final String FILE_ENDING = ".yml";

	private static final HashMap<String, Crate> loadedCrates = new HashMap<>();

	private final SpecializedCrates plugin;
	private String name;
	private FileHandler settingsFile;
	private final CrateSettings settings;
	private final Data data = new Data();
	private String displayName;
	private boolean enabled = true;
	private boolean broken;
	private boolean hidden;
	private boolean multiCrate;
	private boolean keyless;
	// A crate type is saved once its file is written (a new one, made in the menus, is not yet) and deleted once
	// it is removed with its file
	private boolean saved;
	private boolean deleted;

	private Crate(SpecializedCrates plugin, String name) {
		this.plugin = plugin;
		this.name = name;
		this.displayName = name;
		this.settingsFile = new FileHandler(plugin, "crates/" + name + FILE_ENDING, false, false);
		this.saved = getFile(name).exists();
		this.settings = new CrateSettings(this);
	}

	// A new crate type, made in the menus (newCrate): registered at once, multi-crate as given, and not read from a file,
	// as it has none yet
	public Crate(SpecializedCrates plugin, String name, boolean newCrate, boolean multiCrate) {
		this(plugin, name);
		this.multiCrate = multiCrate;
		loadedCrates.put(name.toLowerCase(), this);
	}

	private File getFile(String name) {
		return new File(plugin.getDataFolder(), "crates/" + name + FILE_ENDING);
	}

	public static Crate getCrate(SpecializedCrates plugin, String name) {
		return getCrate(plugin, name, false);
	}

	// A crate type is loaded from its file the first time it is asked for; converting reads the crates-folder file
	// of the name with another ending instead and writes it back as the crate file, in the current form.
	public static Crate getCrate(SpecializedCrates plugin, String name, boolean convert) {
		Crate crate = loadedCrates.get(name.toLowerCase());
		if (crate == null) {
			crate = new Crate(plugin, name);
			loadedCrates.put(name.toLowerCase(), crate);
			FileHandler crateFile = crate.settingsFile;
			if (convert) {
				crate.settingsFile = crate.getConvertedFile();
			}
			crate.settings.load();
			if (convert) {
				crate.settingsFile = crateFile;
				crate.settings.saveAll();
				crate.saved = true;
			}
		}
		return crate;
	}

	// The file the converting pass found: in the crates folder, named for the crate up to its ending, not the crate file
	private FileHandler getConvertedFile() {
		File crateFile = getFile(name);
		for (File file : crateFile.getParentFile().listFiles()) {
			if (!file.equals(crateFile) && file.getName().startsWith(name) && file.getName().lastIndexOf('.') == name.length()) {
				return new FileHandler(plugin, "crates/" + file.getName(), false, false);
			}
		}
		return settingsFile;
	}

	public static boolean exists(String name) {
		return name != null && loadedCrates.containsKey(name.toLowerCase());
	}

	public static Map<String, Crate> getLoadedCrates() {
		return loadedCrates;
	}

	// What a crate does when it reaches a state: its particles (ParticleTask, on the next tick), its title and
	// action bar for the player, and on opening its fireworks.
	public void runCrateActions(Location location, CrateState state, Player player, List<Reward> rewards) {
		new ParticleTask(this, location, state, rewards, player).runTask(plugin);
		String[] action = settings.getActions().get(state);
		if (action != null && player != null) {
			ActionEffect effect = MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_10_R1) ? new NMSActionEffect(plugin) : new BukkitActionEffect(plugin);
			effect.prepareTitle();
			effect.setTitle(ChatColor.translateAlternateColorCodes('&', action[0]));
			effect.setSubtitle(ChatColor.translateAlternateColorCodes('&', action[1]));
			effect.sendTo(player);
			if (!action[2].isEmpty()) {
				effect.createActionBar().send(player, ChatColor.translateAlternateColorCodes('&', action[2]));
			}
		}
		if (player != null) {
			settings.getSound().play(player, location != null ? location : player.getLocation(), state.name());
		}
		if (state == CrateState.OPEN) {
			settings.getFireworkSettings().launchFireworks(location != null ? location : player.getLocation(), rewards);
		}
	}

	// A denied opening: when asked, the player is told why (the crate is disabled or needs its key) and hears the
	// failure sound.
	public void playFailure(Player player, boolean message, boolean sound) {
		if (message) {
			(enabled ? Message.NO_KEY : Message.CRATE_DISABLED).send(plugin, player);
		}
		Sound failure = XSound.ENTITY_VILLAGER_NO.parseSound();
		if (sound && failure != null) {
			player.playSound(player.getLocation(), failure, 1f, 1f);
		}
	}

	// Whether the crate opens at once, with no animation: it has no custom animation and, unless a command opens
	// it, the player has a key where it is looked for.
	public boolean canOpenInstantly(Player player, boolean command, boolean keyInHand) {
		return !settings.hasCustomAnimation() && (command || settings.getKeyItemHandler().isKeyInHand(player, keyInHand));
	}

	// Opens the crate at once: a drawn reward and the guaranteed ones are given and go into the player's history,
	// and when asked the crate's opening actions run where it was opened (at the player, for a command).
	public void open(Player player, boolean command, boolean runActions) {
		List<Reward> rewards = new ArrayList<>(settings.getRewardSettings().getGuaranteedRewards());
		Reward reward = settings.getRewardSettings().getRandomReward();
		if (reward != null) {
			rewards.add(0, reward);
		}
		settings.getOpenHandler().startOpening(player, false);
		settings.getOpenHandler().finishOpening(player, rewards, true);
		if (runActions) {
			Location location = command ? player.getLocation() : PlayerManager.get(plugin, player).getOpenLocation();
			runCrateActions(location, CrateState.OPEN, player, rewards);
		}
	}

	// Gives the player one of the crate's items back: its key when key, else its crate item, tagged for placing when
	// tagged; what doesn't fit in the inventory drops at the player's feet
	public void returnItem(Player player, boolean key, boolean tagged) {
		ItemStack item = key ? settings.getKeyItemHandler().createKeyItem(1)
				: tagged ? settings.getCrateItemHandler().createTaggedItem(1) : settings.getCrateItemHandler().createItem(1);
		for (ItemStack rest : player.getInventory().addItem(item).values()) {
			player.getWorld().dropItem(player.getLocation(), rest);
		}
	}

	// Takes away every placed crate of this type
	public void deleteAllPlaced() {
		for (PlacedCrate placedCrate : new ArrayList<>(PlacedCrate.getPlacedCrates().values())) {
			if (placedCrate.getCrate() == this) {
				placedCrate.delete();
			}
		}
	}

	// Removes the crate type: its placed crates, its registry entry and its file
	public void delete() {
		deleteAllPlaced();
		loadedCrates.remove(name.toLowerCase());
		getFile(name).delete();
		this.enabled = false;
		this.saved = false;
		this.deleted = true;
	}

	// Gives the crate type the new name, its file moving with it and its placed crates kept in the data file under it;
	// false when a crate or a crate file already has the name or the file can't be written
	public boolean rename(String newName) {
		File file = getFile(newName);
		if (exists(newName) || file.exists()) {
			return false;
		}
		FileHandler renamed = new FileHandler(plugin, "crates/" + newName + FILE_ENDING, false, false);
		for (Map.Entry<String, Object> entry : settingsFile.getConfig().getValues(true).entrySet()) {
			if (!(entry.getValue() instanceof ConfigurationSection)) {
				renamed.getConfig().set(entry.getKey(), entry.getValue());
			}
		}
		renamed.save();
		if (!file.exists()) {
			return false;
		}
		getFile(name).delete();
		loadedCrates.remove(name.toLowerCase());
		this.name = newName;
		this.settingsFile = renamed;
		loadedCrates.put(newName.toLowerCase(), this);
		for (PlacedCrate placedCrate : PlacedCrate.getPlacedCrates().values()) {
			if (placedCrate.getCrate() == this) {
				placedCrate.save();
			}
		}
		return true;
	}

	// Whether the crate can be opened: saved, not deleted, enabled and not broken
	public boolean isReady() {
		return saved && !deleted && enabled && !broken;
	}

	public Data getData() {
		return this.data;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public CrateSettings getSettings() {
		return this.settings;
	}

	public SpecializedCrates getPlugin() {
		return this.plugin;
	}

	public String getName() {
		return this.name;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public FileHandler getSettingsFile() {
		return this.settingsFile;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// A crate is broken when a part it can't work without failed to load.
	public boolean isBroken() {
		return this.broken;
	}

	public void setBroken(boolean broken) {
		this.broken = broken;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isMultiCrate() {
		return this.multiCrate;
	}

	public void setMultiCrate(boolean multiCrate) {
		this.multiCrate = multiCrate;
	}

	public boolean isKeyless() {
		return this.keyless;
	}

	public void setKeyless(boolean keyless) {
		this.keyless = keyless;
	}

	// What is counted of the crate type: its openings, kept in its file under "open-count"
	public class Data {
		public int getOpenCount() {
			return settingsFile.getConfig().getInt("open-count", 0);
		}

		public void setOpenCount(int openCount) {
			settingsFile.getConfig().set("open-count", openCount);
			settingsFile.save();
		}
	}

	// Plays the crate's particles for the state once: at the location, or where the player stands when there is none
	private static class ParticleTask extends BukkitRunnable {
		final Crate crate;
		final Location loc;
		final CrateState cstate;
		final List rewards;
		final Player p;

		ParticleTask(Crate crate, Location location, CrateState state, List rewards, Player player) {
			this.crate = crate;
			this.loc = location;
			this.cstate = state;
			this.rewards = rewards;
			this.p = player;
		}

		public void run() {
			CParticle particle;
			// Without a fixed location the particles follow the player
			if (this.loc != null) {
				particle = this.crate.getSettings().getParticle();
				particle.play(this.loc, this.cstate, this.rewards);
			} else {
				particle = this.crate.getSettings().getParticle();
				particle.play(this.p.getLocation(), this.cstate, this.rewards);
			}
		}
	}
}
