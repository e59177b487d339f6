package me.PM2.customcrates.crates;

import me.PM2.customcrates.interfaces.logging.StatusLogger;

import org.bukkit.configuration.file.FileConfiguration;

// What the parts of a crate's settings load through: the crate file's options and the log of what failed.
public class CrateSettingsBuilder {
	private final CrateSettings settings;
	private FileConfiguration config;

	public CrateSettingsBuilder(CrateSettings settings) {
		this.settings = settings;
		prepare();
	}

	// Takes the crate file's options as they are now.
	public void prepare() {
		this.config = settings.getFileConfiguration();
	}

	public boolean hasValue(String path) {
		return config.contains(path);
	}

	public CrateSettings getSettings() {
		return settings;
	}

	public StatusLogger getStatusLogger() {
		return settings.getStatusLogger();
	}
}
