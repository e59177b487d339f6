package me.PM2.customcrates.interfaces.externalhooks.holograms;

import org.bukkit.Location;

// A hologram shown through a hologram plug-in.
public interface Hologram {
	// Adds a line of text under the others
	void setText(String text);

	// Replaces the line at the index, or adds it when the hologram has fewer lines
	void setLine(int line, String text);

	void teleport(Location location);

	void remove();
}
