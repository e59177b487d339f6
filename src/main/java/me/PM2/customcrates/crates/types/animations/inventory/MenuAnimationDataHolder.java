/*
 * Holds the per-player state of a menu opening: the rewards drawn and the inventory slots they
 * fill. The menu is sized at the animation's row count times 9, so 3 rows give 27 slots.
 */
package me.PM2.customcrates.crates.types.animations.inventory;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.crates.options.rewards.Reward;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class MenuAnimationDataHolder extends InventoryAnimationDataHolder {

	private final List<Reward> rewards;
	/**
	 * This list runs in step with rewards, so entry i is the slot showing reward i.
	 */
	private final List<Integer> rewardSlots; // Keeps track of which slots contain rewards

	public MenuAnimationDataHolder(final Player player, final Location location, final MenuAnimation animation) {
		super(player, location, animation, animation.getInventoryRows() * 9);
		rewards = new ArrayList<>();
		rewardSlots = new ArrayList<>();
	}

	public List<Reward> getRewards() {
		return rewards;
	}

	public List<Integer> getRewardSlots() {
		return rewardSlots;
	}

}
