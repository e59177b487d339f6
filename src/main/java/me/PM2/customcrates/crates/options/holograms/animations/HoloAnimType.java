package me.PM2.customcrates.crates.options.holograms.animations;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.holograms.DynamicHologram;

// How a crate's hologram moves: not at all, or its lines taking the animation's prefixes one after another.
public enum HoloAnimType {
	NONE, PREFIXES;

	public HoloAnimation createAnimation(SpecializedCrates plugin, DynamicHologram hologram) {
		return this == PREFIXES ? new HoloAnimation(hologram) : null;
	}
}
