package me.PM2.customcrates.interfaces.files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;

import me.PM2.customcrates.SpecializedCrates;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileHandler {

	private final SpecializedCrates plugin;
	private final String fileName;
	private final File file;
	private final FileConfiguration config;
	private final boolean loadDefaults;
	private FileDataLoader fileDataLoader;

	/**
	 * A YAML file in the plug-in's data folder.
	 *
	 * @param fileName path of the file inside the data folder, e.g. "messages.yml" or "crates/Example.yml"
	 * @param createIfMissing create the file when it doesn't exist yet
	 * @param loadDefaults take the defaults from the jar's resource of the same name: copy it when the file
	 *                     is created, and fill in the keys the file lacks
	 */
	public FileHandler(SpecializedCrates plugin, String fileName, boolean createIfMissing, boolean loadDefaults) {
		this.plugin = plugin;
		this.fileName = fileName;
		this.file = new File(plugin.getDataFolder(), fileName);
		this.loadDefaults = loadDefaults;
		if (!file.exists() && createIfMissing) {
			create(loadDefaults);
		}
		this.config = YamlConfiguration.loadConfiguration(file);
		if (loadDefaults) {
			addDefaults();
		}
	}

	private void create(boolean fromResource) {
		if (fromResource && hasResource()) {
			plugin.saveResource(fileName, false);
			return;
		}
		try {
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			plugin.getLogger().log(Level.SEVERE, "Could not create " + file, e);
		}
	}

	private boolean hasResource() {
		try (InputStream in = plugin.getResource(fileName)) {
			return in != null;
		} catch (IOException e) {
			return false;
		}
	}

	private void addDefaults() {
		try (InputStream in = plugin.getResource(fileName)) {
			if (in == null) {
				return;
			}
			YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (Map.Entry<String, Object> entry : defaults.getValues(true).entrySet()) {
				if (!(entry.getValue() instanceof ConfigurationSection) && !config.contains(entry.getKey())) {
					config.set(entry.getKey(), entry.getValue());
				}
			}
		} catch (IOException e) {
			plugin.getLogger().log(Level.WARNING, "Could not read the defaults of " + fileName, e);
		}
	}

	public FileConfiguration getConfig() {
		return config;
	}

	// Reads this file's values with checks, logging what is missing or invalid
	public FileDataLoader getFileDataLoader() {
		if (fileDataLoader == null) {
			fileDataLoader = new FileDataLoader(this);
		}
		return fileDataLoader;
	}

	// Reads the file again from the data folder, as /crate reload asks
	public void reload() {
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			plugin.getLogger().log(Level.SEVERE, "Could not reload " + file, e);
		}
		if (loadDefaults) {
			addDefaults();
		}
	}

	public void save() {
		try {
			config.save(file);
		} catch (IOException e) {
			plugin.getLogger().log(Level.SEVERE, "Could not save " + file, e);
		}
	}

}
