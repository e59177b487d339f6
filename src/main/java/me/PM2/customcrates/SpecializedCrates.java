package me.PM2.customcrates;

import java.io.File;

import me.PM2.customcrates.commands.CommandCrate;
import me.PM2.customcrates.commands.CommandRewards;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.options.CHologram;
import me.PM2.customcrates.crates.types.animations.block.OpenChestAnimation;
import me.PM2.customcrates.crates.types.display.npcs.IdentifierTrait;
import me.PM2.customcrates.interfaces.externalhooks.holograms.HologramManager;
import me.PM2.customcrates.interfaces.files.FileDataLoader;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.UpdateChecker;
import me.PM2.customcrates.interfaces.sql.SQLQueryThread;
import me.PM2.customcrates.listeners.BlockListener;
import me.PM2.customcrates.listeners.InteractListener;
import me.PM2.customcrates.listeners.InventoryListener;
import me.PM2.customcrates.listeners.PlayerListener;
import me.PM2.customcrates.listeners.TabCompleteListener;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.players.data.SQLDataHandler;
import me.PM2.customcrates.utils.DebugUtils;
import me.PM2.customcrates.utils.NPCUtils;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.trait.TraitInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SpecializedCrates extends JavaPlugin {
	// Flags read by the code to steer its branches; these values give the real behaviour.
	private static int runFlag = 0;
	private static int flowFlag = 0;
	private static int checkFlag = 1;

	private FileHandler messageFile;
	private FileHandler dataFile;
	private FileHandler animationFile;
	private Settings settings;
	private DataHandler dataHandler;
	private DebugUtils debugUtils;
	private StatusLogger statusLogger;
	private HologramManager hologramManager;
	private FileDataLoader fileDataLoader;
	private boolean particlesEnabled = true;
	private boolean placeholderSupport;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		this.messageFile = new FileHandler(this, "messages.yml", true, true);
		this.dataFile = new FileHandler(this, "data.yml", true, false);
		File cratesFolder = new File(getDataFolder(), "crates");
		if (!cratesFolder.exists()) {
			cratesFolder.mkdirs();
			saveResource("crates/Example.yml", false);
		}
		this.debugUtils = new DebugUtils(this);
		this.statusLogger = new StatusLogger(this);
		this.placeholderSupport = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
		this.hologramManager = new HologramManager(Bukkit.getPluginManager().isPluginEnabled("DecentHolograms"));
		// Citizens gives saved NPCs back only the traits registered with it: the crate NPCs' mark among them
		if (NPCUtils.isAvailable()) {
			CitizensAPI.getTraitFactory().registerTrait(TraitInfo.create(IdentifierTrait.class).withName(IdentifierTrait.getTraitName()));
		}
		this.animationFile = new FileHandler(this, "animations.yml", true, true);
		this.fileDataLoader = this.animationFile.getFileDataLoader();
		this.settings = new Settings(this);
		this.settings.loadConfigValues();
		this.settings.load();
		this.statusLogger.logToConsole();
		this.dataHandler = new DataHandler(this, this.dataFile);
		this.dataHandler.loadQueue();
		TabCompleteListener tabCompleter = new TabCompleteListener(this);
		getCommand("crate").setExecutor(new CommandCrate(this));
		getCommand("crate").setTabCompleter(tabCompleter);
		getCommand("rewards").setExecutor(new CommandRewards(this));
		getCommand("rewards").setTabCompleter(tabCompleter);
		Bukkit.getPluginManager().registerEvents(new InteractListener(this), this);
		Bukkit.getPluginManager().registerEvents(new BlockListener(this), this);
		Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
		Bukkit.getPluginManager().registerEvents(new InventoryListener(this), this);
		for (Player player : Bukkit.getOnlinePlayers()) {
			PlayerManager.loadPlayer(this, player);
		}
		new UpdateChecker(this);
		new CratesTask(this).runTaskTimer(this, 20L, 1L);
	}

	@Override
	public void onDisable() {
		if (this.dataHandler != null) {
			this.dataHandler.saveQueue();
		}
		// The SQL connection exists only when the config asks for SQL (players.data.DataHandler.create)
		if ("sql".equalsIgnoreCase(getConfig().getString("storage")) && SQLDataHandler.getSqlConnection() != null) {
			SQLQueryThread.suspendProcessing();
			SQLDataHandler.getSqlConnection().getConnection().close();
		}
		OpenChestAnimation.removeRewardItems();
		CHologram.removeAll();
	}

	public void runScheduledTask() {
		for (PlacedCrate placedCrate : PlacedCrate.getPlacedCrates().values()) {
			placedCrate.tick();
		}
	}

	public static int getRunFlag() {
		return runFlag;
	}

	public static void setRunFlag(int runFlag) {
		SpecializedCrates.runFlag = runFlag;
	}

	public static int getFlowFlag() {
		return flowFlag;
	}

	public static int getCheckFlag() {
		return checkFlag;
	}

	public FileHandler getMessageFile() {
		return this.messageFile;
	}

	public FileHandler getDataFile() {
		return this.dataFile;
	}

	public FileHandler getAnimationFileHandler() {
		return this.animationFile;
	}

	public Settings getSettings() {
		return this.settings;
	}

	public DataHandler getDataHandler() {
		return this.dataHandler;
	}

	public DebugUtils getDebugUtils() {
		return this.debugUtils;
	}

	public StatusLogger getStatusLogger() {
		return this.statusLogger;
	}

	public HologramManager getHologramManager() {
		return this.hologramManager;
	}

	// Reads the animations' values from the animations file
	public FileDataLoader getFileDataLoader() {
		return this.fileDataLoader;
	}

	// The online players opening a crate now
	public int getOpeningCount() {
		int count = 0;
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (PlayerManager.get(this, player).isOpening()) {
				count++;
			}
		}
		return count;
	}

	public boolean isParticlesEnabled() {
		return this.particlesEnabled;
	}

	public void setParticlesEnabled(boolean particlesEnabled) {
		this.particlesEnabled = particlesEnabled;
	}

	public boolean hasPlaceholderSupport() {
		return this.placeholderSupport;
	}
}
