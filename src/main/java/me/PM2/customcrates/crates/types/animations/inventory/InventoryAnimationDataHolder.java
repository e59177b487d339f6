package me.PM2.customcrates.crates.types.animations.inventory;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.crates.types.animations.AnimationDataHolder;
import me.PM2.customcrates.interfaces.InventoryBuilder;

import org.bukkit.Location;
import org.bukkit.entity.Player;

// An opening of an inventory animation: its inventory and the slots clicked since the animation last looked.
public class InventoryAnimationDataHolder extends AnimationDataHolder {

	private final InventoryCrateAnimation animation;
	private final InventoryBuilder inventoryBuilder;
	private final List<Integer> clickedSlots = new ArrayList<>();

	public InventoryAnimationDataHolder(Player player, Location location, InventoryCrateAnimation animation, int size) {
		super(player, location);
		this.animation = animation;
		this.inventoryBuilder = new InventoryBuilder(player, size, animation.getInventoryName());
	}

	public InventoryCrateAnimation getAnimation() {
		return animation;
	}

	public InventoryBuilder getInventoryBuilder() {
		return inventoryBuilder;
	}

	public List<Integer> getClickedSlots() {
		return clickedSlots;
	}
}
