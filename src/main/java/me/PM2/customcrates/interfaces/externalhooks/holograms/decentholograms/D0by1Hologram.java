package me.PM2.customcrates.interfaces.externalhooks.holograms.decentholograms;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.PM2.customcrates.interfaces.externalhooks.holograms.Hologram;

import org.bukkit.Location;
import org.bukkit.entity.Player;

// A hologram of DecentHolograms.
public class D0by1Hologram implements Hologram {
	private final List<String> lines = new ArrayList<>();
	private final eu.decentsoftware.holograms.api.holograms.Hologram hologram;

	public D0by1Hologram(Location location) {
		this.hologram = DHAPI.createHologram(UUID.randomUUID().toString(), location, lines);
	}

	@Override
	public void setText(String text) {
		lines.add(text);
		DHAPI.setHologramLines(hologram, lines);
	}

	@Override
	public void setLine(int line, String text) {
		if (line < lines.size()) {
			lines.set(line, text);
		} else {
			lines.add(text);
		}
		DHAPI.setHologramLines(hologram, lines);
	}

	@Override
	public void teleport(Location location) {
		DHAPI.moveHologram(hologram, location);
	}

	@Override
	public void remove() {
		hologram.delete();
	}

	public void showTo(Player player) {
		hologram.show(player, 0);
	}
}
