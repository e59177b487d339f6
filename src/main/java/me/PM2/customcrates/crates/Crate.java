package me.PM2.customcrates.crates;

import java.util.HashMap;
import java.util.Map;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.files.FileHandler;

public class Crate {
	private static final HashMap<String, Crate> loadedCrates = new HashMap<>();

	private final SpecializedCrates plugin;
	private final String name;
	private final FileHandler settingsFile;
	private boolean enabled;

	private Crate(SpecializedCrates plugin, String name) {
		this.plugin = plugin;
		this.name = name;
		this.settingsFile = new FileHandler(plugin, "crates/" + name + ".yml", false, false);
		this.enabled = this.settingsFile.getConfig().getBoolean("enabled", true);
	}

	public static Crate getCrate(SpecializedCrates plugin, String name) {
		return getCrate(plugin, name, false);
	}

	public static Crate getCrate(SpecializedCrates plugin, String name, boolean convert) {
		Crate crate = loadedCrates.get(name.toLowerCase());
		if (crate == null) {
			crate = new Crate(plugin, name);
			loadedCrates.put(name.toLowerCase(), crate);
		}
		return crate;
	}

	public static boolean exists(String name) {
		return name != null && loadedCrates.containsKey(name.toLowerCase());
	}

	public static Map<String, Crate> getLoadedCrates() {
		return loadedCrates;
	}

	public SpecializedCrates getPlugin() {
		return this.plugin;
	}

	public String getName() {
		return this.name;
	}

	public FileHandler getSettingsFile() {
		return this.settingsFile;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
}
