package me.PM2.customcrates.crates.crateaction;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettings;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.animation.CrateAnimation;
import me.PM2.customcrates.crates.options.KeyItemHandler;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;

// What a player does with a crate at a location: placing a crate item, using a placed crate
public abstract class CrateAction {
	protected final SpecializedCrates crates;
	protected final Player player;
	protected final Location location;

	public CrateAction(SpecializedCrates crates, Player player, Location location) {
		this.crates = crates;
		this.player = player;
		this.location = location;
	}

	// Runs the action; true when the event that caused it is to be cancelled
	public abstract boolean execute();

	// Places the crate at the location: registered, shown and kept in the data file
	public PlacedCrate placeCrate(Crate crate, Location location) {
		PlacedCrate placedCrate = PlacedCrate.getPlacedCrate(this.crates, location);
		placedCrate.setup(crate, true, true, true);
		return placedCrate;
	}

	// Opens the placed crate for the player without a key (a crate item placed to open at once)
	public void openCrate(PlacedCrate placedCrate, boolean openAll) {
		open(placedCrate, openAll, false);
	}

	// Opens the placed crate for the player with a key
	public void useKey(PlacedCrate placedCrate, boolean openAll) {
		open(placedCrate, openAll, true);
	}

	private void open(PlacedCrate placedCrate, boolean openAll, boolean withKey) {
		Crate crate = placedCrate.getCrate();
		PlayerManager playerManager = PlayerManager.get(this.crates, this.player);
		playerManager.setLastOpenCrate(placedCrate);
		playerManager.setOpenLocation(placedCrate.getLocation());
		KeyItemHandler keys = crate.getSettings().getKeyItemHandler();
		boolean needsKey = withKey && !crate.isKeyless();
		// Opening all at once: one instant opening for each key the player has
		if (openAll && needsKey) {
			if (!keys.isKeyInHand(this.player, true)) {
				crate.playFailure(this.player, true, true);
				return;
			}
			while (keys.isKeyInHand(this.player, true)) {
				keys.useKey(this.player, false);
				crate.open(this.player, false, true);
			}
			return;
		}
		openWithAnimation(this.crates, crate, this.player, placedCrate.getLocation(), withKey);
	}

	// Opens the crate for the player at the location through its animation, with a key when withKey and the crate needs
	// one (also a multi crate's chosen crate, CMultiCrate)
	public static void openWithAnimation(SpecializedCrates crates, Crate crate, Player player, Location location, boolean withKey) {
		CrateSettings settings = crate.getSettings();
		if (settings.hasCustomAnimation()) {
			KeyItemHandler keys = settings.getKeyItemHandler();
			if (withKey && !crate.isKeyless()) {
				if (!keys.isKeyInHand(player, true)) {
					crate.playFailure(player, true, true);
					return;
				}
				keys.useKey(player, false);
			}
			new CrateAnimation(crates, crate, player).open(crate);
			return;
		}
		// The crate's opening animation checks and takes the key in hand itself, unless the opening needs none
		settings.getAnimation().tryOpen(player, location, true, !withKey);
	}
}
