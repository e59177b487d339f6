package me.PM2.customcrates.crates.types.animations;

import java.util.function.Function;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.types.animations.block.OpenChestAnimation;
import me.PM2.customcrates.crates.types.animations.inventory.CSGOAnimation;
import me.PM2.customcrates.crates.types.animations.inventory.DiscoverAnimation;
import me.PM2.customcrates.crates.types.animations.inventory.EncloseAnimation;
import me.PM2.customcrates.crates.types.animations.inventory.MenuAnimation;

// The opening animations a crate can use; the prefix (its name) is the animation's section in the animations file.
public enum CrateAnimationType {
	BLOCK_CRATEOPEN(OpenChestAnimation::new),
	INV_CSGO(CSGOAnimation::new),
	INV_DISCOVER(DiscoverAnimation::new),
	INV_ENCLOSE(EncloseAnimation::new),
	INV_MENU(MenuAnimation::new);

	private final Function<Crate, CrateAnimation> factory;

	CrateAnimationType(Function<Crate, CrateAnimation> factory) {
		this.factory = factory;
	}

	public String getPrefix() {
		return name();
	}

	// The animation for the crate, with its settings read from the animations file.
	public CrateAnimation createAnimation(Crate crate) {
		CrateAnimation animation = factory.apply(crate);
		animation.loadSettings(animation.getStatusLogger());
		return animation;
	}
}
