package me.PM2.customcrates.crates;

import java.util.HashMap;
import java.util.Map;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.CHologram;
import me.PM2.customcrates.crates.options.CParticle;
import me.PM2.customcrates.crates.types.display.DynamicCratePlaceholder;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.utils.LocationUtils;

import org.bukkit.Location;

public class PlacedCrate {
	// Keys under a placed crate's entry in the data file, next to the location key; the start reads the crate type
	// under the crate file's ending
	private static final String CRATE_KEY = Crate.FILE_ENDING;
	private static final String TIMESTAMP_KEY = ".placed";

	private static final HashMap<Location, PlacedCrate> placedCrates = new HashMap<>();

	private final SpecializedCrates plugin;
	private final Location location;
	private Crate crate;
	private CHologram hologram;
	private DynamicCratePlaceholder display;
	private boolean active;
	private long timestamp;
	private long ticks;

	private PlacedCrate(SpecializedCrates plugin, Location location) {
		this.plugin = plugin;
		this.location = location;
	}

	// The placed crate at the block of the location, made and registered when there is none
	public static PlacedCrate getPlacedCrate(SpecializedCrates plugin, Location location) {
		return placedCrates.computeIfAbsent(toBlock(location), loc -> new PlacedCrate(plugin, loc));
	}

	// Whether a crate is placed at the block of the location
	public static boolean crateExists(Location location) {
		PlacedCrate placedCrate = placedCrates.get(toBlock(location));
		return placedCrate != null && placedCrate.crate != null;
	}

	public static Map<Location, PlacedCrate> getPlacedCrates() {
		return placedCrates;
	}

	private static Location toBlock(Location location) {
		return new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	// Puts the crate here: its display and hologram when asked, and its entry in the data file when asked
	public void setup(Crate crate, boolean save, boolean showHologram, boolean showDisplay) {
		removeShown();
		this.crate = crate;
		this.active = true;
		this.timestamp = System.currentTimeMillis();
		if (showDisplay) {
			this.display = crate.getSettings().getPlaceholder();
			this.display.createDisplay(this);
		}
		if (showHologram && this.plugin.getHologramManager().isAvailable()) {
			this.hologram = crate.getSettings().getHologramSettings().clone();
			this.hologram.setHologram(this.hologram.spawnFor(this, this.location.clone()));
		}
		if (this.display != null && this.hologram != null) {
			this.display.spawnDisplay(this);
		}
		if (save) {
			save();
		}
	}

	// Runs every tick from the plug-in's scheduled task: the hologram's animation at its speed and the crate's particles
	public void tick() {
		if (!this.active || this.crate == null || !this.crate.isEnabled()) {
			return;
		}
		this.ticks++;
		if (this.hologram != null && this.hologram.getHologram() != null
				&& this.ticks % Math.max(1, this.hologram.getAnimSpeed()) == 0) {
			this.hologram.getHologram().updateAnimation();
		}
		CParticle particle = this.crate.getSettings().getParticle();
		if (particle != null) {
			particle.play(this.location, CrateState.PLAY, null);
		}
	}

	// Writes the crate type and the time of placing under the location's key of the data file
	public void save() {
		FileHandler dataFile = this.plugin.getDataFile();
		String key = LocationUtils.locationToString(this.location);
		dataFile.getConfig().set(key + CRATE_KEY, this.crate.getName());
		dataFile.getConfig().set(key + TIMESTAMP_KEY, this.timestamp);
		dataFile.save();
	}

	// Takes the crate away: its display, its hologram, its registry entry and its entry in the data file
	public void delete() {
		removeShown();
		placedCrates.remove(this.location);
		FileHandler dataFile = this.plugin.getDataFile();
		dataFile.getConfig().set(LocationUtils.locationToString(this.location), null);
		dataFile.save();
		this.crate = null;
		this.active = false;
	}

	private void removeShown() {
		if (this.hologram != null && this.hologram.getHologram() != null) {
			this.hologram.getHologram().remove();
		}
		if (this.display != null) {
			this.display.removeDisplay(this);
		}
		this.hologram = null;
		this.display = null;
	}

	public Crate getCrate() {
		return this.crate;
	}

	public CrateSettings getSettings() {
		return this.crate.getSettings();
	}

	public CHologram getHologram() {
		return this.hologram;
	}

	public Location getLocation() {
		return this.location;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
