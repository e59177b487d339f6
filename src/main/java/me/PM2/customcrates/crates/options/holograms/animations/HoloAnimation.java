package me.PM2.customcrates.crates.options.holograms.animations;

import java.util.List;

import me.PM2.customcrates.crates.options.CHologram;
import me.PM2.customcrates.crates.options.holograms.DynamicHologram;
import me.PM2.customcrates.utils.ChatUtils;

// The animation of a placed crate's hologram: each step puts the next of the prefixes before every line.
public class HoloAnimation {
	private final DynamicHologram hologram;
	private int step;

	public HoloAnimation(DynamicHologram hologram) {
		this.hologram = hologram;
	}

	public void tick() {
		CHologram settings = hologram.getPlacedCrate().getHologram();
		List<String> prefixes = settings.getPrefixes();
		if (prefixes.isEmpty()) {
			return;
		}
		String prefix = prefixes.get(step++ % prefixes.size());
		List<String> lines = settings.getLines();
		for (int i = 0; i < lines.size(); i++) {
			hologram.setLine(i, ChatUtils.colorize(prefix + lines.get(i)));
		}
	}
}
