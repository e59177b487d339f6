package me.PM2.customcrates.interfaces.externalhooks.holograms;

import me.PM2.customcrates.interfaces.externalhooks.holograms.decentholograms.D0by1Hologram;

import org.bukkit.Location;

// Makes the crates' holograms through the hologram plug-in the server has; without one there are none.
public class HologramManager {
	private final boolean decentHolograms;

	public HologramManager(boolean decentHolograms) {
		this.decentHolograms = decentHolograms;
	}

	public boolean isAvailable() {
		return decentHolograms;
	}

	// The new hologram, or null when the server has no hologram plug-in
	public Hologram createHologram(Location location) {
		return decentHolograms ? new D0by1Hologram(location) : null;
	}

	public void removeHologram(Hologram hologram) {
		hologram.remove();
	}
}
