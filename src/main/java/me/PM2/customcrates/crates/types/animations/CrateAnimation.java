package me.PM2.customcrates.crates.types.animations;

import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;

// The base of a crate's opening animation; its settings are the animation's section of the animations file.
public abstract class CrateAnimation {

	protected final SpecializedCrates plugin;
	protected final Crate crate;
	protected final FileHandler fileHandler;
	protected String prefix;
	private String flag; // set by DiscoverAnimationCopy's flag check, read nowhere

	public CrateAnimation(Crate crate, CrateAnimationType type) {
		this.crate = crate;
		this.plugin = crate.getPlugin();
		this.fileHandler = plugin.getAnimationFileHandler();
		this.prefix = type.getPrefix() + ".";
	}

	/**
	 * Opens the crate for the player with this animation.
	 *
	 * @param keyInHand    the key is looked for in the player's hand, else anywhere in the inventory
	 * @param commandCrate opened by a command: no checks and no key taken
	 * @return whether the opening began
	 */
	public abstract boolean tryOpen(Player player, Location location, boolean keyInHand, boolean commandCrate);

	// An opening's course; left: the player has left the server.
	public abstract void onAnimationStart(AnimationDataHolder data);

	public abstract void onAnimationTick(AnimationDataHolder data, boolean left);

	public abstract void onAnimationEnd(AnimationDataHolder data, boolean left);

	// Whether the player may end the opening early, by closing its inventory.
	public abstract boolean isInterruptible(AnimationDataHolder data);

	public abstract void loadSettings(StatusLogger logger);

	// The crate is enabled, the player is in no other opening and has a key where it is looked for.
	public boolean canOpen(Player player, boolean keyInHand) {
		if (!crate.isEnabled() || PlayerManager.get(plugin, player).getOpenCrate() != null) {
			return false;
		}
		return crate.getSettings().getKeyItemHandler().isKeyInHand(player, keyInHand);
	}

	// Takes the key, unless a command opens the crate, and marks the player as opening it.
	public void beginOpen(Player player, boolean fromInventory, boolean commandCrate) {
		if (!commandCrate && !crate.isKeyless()) {
			crate.getSettings().getKeyItemHandler().useKey(player, fromInventory);
		}
		crate.getSettings().getOpenHandler().startOpening(player, true);
	}

	// Hands out the rewards at the animation's end and frees the placed crate it ran at.
	public void finishAnimation(Player player, List<Reward> rewards, PlacedCrate placedCrate) {
		crate.getSettings().getOpenHandler().finishOpening(player, rewards, true);
		if (placedCrate != null) {
			placedCrate.setActive(true);
		}
	}

	public Crate getCrate() {
		return crate;
	}

	public FileHandler getFileHandler() {
		return fileHandler;
	}

	public StatusLogger getStatusLogger() {
		return plugin.getStatusLogger();
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
