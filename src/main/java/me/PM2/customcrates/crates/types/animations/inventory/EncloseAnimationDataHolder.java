package me.PM2.customcrates.crates.types.animations.inventory;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.crates.options.rewards.Reward;

import org.bukkit.Location;
import org.bukkit.entity.Player;

// An opening of the enclose animation: the rewards shown and how far the window still reaches from the centre.
public class EncloseAnimationDataHolder extends InventoryAnimationDataHolder {

	private final List<Reward> rewards = new ArrayList<>();
	private int distance;
	private int step; // set as the window closes, read nowhere

	public EncloseAnimationDataHolder(Player player, Location location, EncloseAnimation animation) {
		super(player, location, animation, animation.getRows() * 9);
		this.distance = animation.getRows() * 9 / 2;
	}

	public List<Reward> getRewards() {
		return rewards;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setStep(int step) {
		this.step = step;
	}
}
