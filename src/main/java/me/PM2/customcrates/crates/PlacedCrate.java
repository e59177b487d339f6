package me.PM2.customcrates.crates;

import java.util.HashMap;
import java.util.Map;

import me.PM2.customcrates.SpecializedCrates;

import org.bukkit.Location;

public class PlacedCrate {
	private static final HashMap<Location, PlacedCrate> placedCrates = new HashMap<>();

	private final SpecializedCrates plugin;
	private final Location location;
	private Crate crate;
	private boolean active;
	private long timestamp;

	private PlacedCrate(SpecializedCrates plugin, Location location) {
		this.plugin = plugin;
		this.location = location;
	}

	public static PlacedCrate getPlacedCrate(SpecializedCrates plugin, Location location) {
		return placedCrates.computeIfAbsent(location, loc -> new PlacedCrate(plugin, loc));
	}

	public static Map<Location, PlacedCrate> getPlacedCrates() {
		return placedCrates;
	}

	public void setup(Crate crate, boolean save, boolean showHologram, boolean showDisplay) {
		this.crate = crate;
		this.active = true;
	}

	public void setup(boolean active) {
		this.active = active;
	}

	// Runs every tick from the plug-in's scheduled task while the crate stands here.
	public void tick() {
		if (!this.active || this.crate == null || !this.crate.isEnabled() || !this.plugin.isParticlesEnabled()) {
			return;
		}
	}

	public Crate getCrate() {
		return this.crate;
	}

	public Location getLocation() {
		return this.location;
	}

	public boolean isActive() {
		return this.active;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
