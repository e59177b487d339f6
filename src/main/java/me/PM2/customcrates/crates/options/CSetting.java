package me.PM2.customcrates.crates.options;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettings;
import me.PM2.customcrates.crates.CrateSettingsBuilder;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.logging.StatusLogger;

// A part of a crate's settings that reads its options from the crate file and writes them back.
public abstract class CSetting {
	protected final Crate crate;
	protected final SpecializedCrates plugin;

	protected CSetting(Crate crate) {
		this.crate = crate;
		this.plugin = crate.getPlugin();
	}

	// Reads the part's options from the crate file.
	public abstract void load(CrateSettingsBuilder builder, CrateState state);

	// Writes the part's options back into the crate file's configuration.
	public abstract void save();

	public Crate getCrate() {
		return crate;
	}

	public CrateSettings getSettings() {
		return crate.getSettings();
	}

	public FileHandler getSettingsFile() {
		return crate.getSettingsFile();
	}

	public StatusLogger getStatusLogger() {
		return getSettings().getStatusLogger();
	}
}
