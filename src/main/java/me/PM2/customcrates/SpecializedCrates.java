package me.PM2.customcrates;

import java.io.File;

import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.UpdateChecker;
import me.PM2.customcrates.utils.DebugUtils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class SpecializedCrates extends JavaPlugin {
	// Flags read by the obfuscated code to steer its branches; these values give the real behaviour.
	private static int runFlag = 0;
	private static int flowFlag = 0;
	private static int checkFlag = 1;

	private FileHandler messageFile;
	private FileHandler dataFile;
	private Settings settings;
	private DataHandler dataHandler;
	private DebugUtils debugUtils;
	private StatusLogger statusLogger;
	private UpdateChecker updateChecker;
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
		this.settings = new Settings(this);
		this.settings.loadConfigValues();
		this.settings.load();
		this.statusLogger.logToConsole();
		this.dataHandler = new DataHandler(this, this.dataFile);
		this.dataHandler.loadQueue();
		this.updateChecker = new UpdateChecker(this);
		new CratesTask(this).runTaskTimer(this, 20L, 1L);
	}

	@Override
	public void onDisable() {
		if (this.dataHandler != null) {
			this.dataHandler.saveQueue();
		}
		Bukkit.getScheduler().cancelTasks(this);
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

	public UpdateChecker getUpdateChecker() {
		return this.updateChecker;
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
