package me.PM2.customcrates.crates.types.animations.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.sounds.SoundData;
import me.PM2.customcrates.crates.types.animations.AnimationDataHolder;
import me.PM2.customcrates.crates.types.animations.CrateAnimation;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.scheduler.BukkitRunnable;

// An animation played in an inventory: it opens the inventory, ticks it and receives its clicks and closes.
public abstract class InventoryCrateAnimation extends CrateAnimation {

	// the running openings by player
	private static final Map<UUID, InventoryAnimationDataHolder> openings = new HashMap<>();

	protected String inventoryName;
	protected SoundData tickSound;

	public InventoryCrateAnimation(Crate crate, CrateAnimationType type) {
		super(crate, type);
	}

	public abstract InventoryAnimationDataHolder createDataHolder(Player player, Location location);

	// Draws the tick's frame; update is true when updateTicks asked for it.
	public abstract void drawInventory(InventoryAnimationDataHolder holder, boolean update);

	// Draws what lies over the frame.
	public abstract void drawExtras(InventoryAnimationDataHolder holder);

	public abstract ItemBuilder getFillerItem();

	// Counts the tick; true when the frame moves on.
	public abstract boolean updateTicks(AnimationDataHolder holder);

	// Moves the state on once its condition is met.
	public abstract void updateState(AnimationDataHolder holder, boolean update);

	// Hands out the rewards once the state is COMPLETED.
	public abstract void endAnimation(AnimationDataHolder holder);

	public abstract String getInventoryName();

	public abstract void setInventoryName(String inventoryName);

	@Override
	public boolean tryOpen(Player player, Location location, boolean keyInHand, boolean commandCrate) {
		if (!commandCrate && !canOpen(player, keyInHand)) {
			crate.playFailure(player, true, !PlayerManager.get(plugin, player).isOpening());
			return false;
		}
		beginOpen(player, !keyInHand, commandCrate);
		onAnimationStart(createDataHolder(player, location));
		return true;
	}

	@Override
	public void onAnimationStart(AnimationDataHolder data) {
		final InventoryAnimationDataHolder holder = (InventoryAnimationDataHolder) data;
		openings.put(holder.getPlayer().getUniqueId(), holder);
		holder.getPlayer().openInventory(holder.getInventoryBuilder().getInventory());
		new BukkitRunnable() {
			@Override
			public void run() {
				if (openings.get(holder.getPlayer().getUniqueId()) != holder) {
					cancel();
					return;
				}
				onAnimationTick(holder, !holder.getPlayer().isOnline());
			}
		}.runTaskTimer(plugin, 1L, 1L);
	}

	@Override
	public void onAnimationTick(AnimationDataHolder data, boolean left) {
		InventoryAnimationDataHolder holder = (InventoryAnimationDataHolder) data;
		if (left) {
			onAnimationEnd(holder, true);
			return;
		}
		holder.tick();
		boolean update = updateTicks(holder);
		updateState(holder, update);
		drawInventory(holder, update);
		drawExtras(holder);
		if (holder.getCurrentState() == AnimationDataHolder.State.COMPLETED) {
			onAnimationEnd(holder, false);
		}
	}

	@Override
	public void onAnimationEnd(AnimationDataHolder data, boolean left) {
		openings.remove(data.getPlayer().getUniqueId());
		endAnimation(data);
		if (!left) {
			data.getPlayer().closeInventory();
		}
	}

	// The inventory can't be closed while the animation runs: it opens again.
	@Override
	public boolean isInterruptible(AnimationDataHolder data) {
		return false;
	}

	// A click of the player's while an animation runs: cancelled, and kept for the animation if in its inventory.
	public static boolean handleClick(InventoryClickEvent event) {
		InventoryAnimationDataHolder holder = openings.get(event.getWhoClicked().getUniqueId());
		if (holder == null) {
			return false;
		}
		event.setCancelled(true);
		if (event.getRawSlot() >= 0 && event.getRawSlot() < holder.getInventoryBuilder().getSize()) {
			holder.getClickedSlots().add(event.getRawSlot());
		}
		return true;
	}

	// The player closed the inventory while an animation runs.
	public static boolean handleClose(InventoryCloseEvent event) {
		final InventoryAnimationDataHolder holder = openings.get(event.getPlayer().getUniqueId());
		if (holder == null) {
			return false;
		}
		final InventoryCrateAnimation animation = holder.getAnimation();
		if (animation.isInterruptible(holder)) {
			animation.onAnimationEnd(holder, false);
			return true;
		}
		Bukkit.getScheduler().runTaskLater(animation.plugin, () -> {
			Player player = holder.getPlayer();
			if (openings.get(player.getUniqueId()) == holder && player.isOnline()) {
				player.openInventory(holder.getInventoryBuilder().getInventory());
			}
		}, 1L);
		return true;
	}

	// Fills every slot with the filler item, every given number of ticks.
	public void drawFillers(InventoryAnimationDataHolder holder, int every) {
		if (every > 1 && holder.getTotalTicks() % every != 0) {
			return;
		}
		InventoryBuilder inventory = holder.getInventoryBuilder();
		for (int i = 0; i < inventory.getSize(); i++) {
			inventory.setItem(i, getFillerItem());
		}
	}

	public void clearInventory(InventoryAnimationDataHolder holder) {
		holder.getInventoryBuilder().clear();
	}

	public void playSound(InventoryAnimationDataHolder holder) {
		if (tickSound != null) {
			tickSound.play(holder.getPlayer(), holder.getLocation());
		}
	}

	public SoundData getTickSound() {
		return tickSound;
	}

	public void setTickSound(SoundData tickSound) {
		this.tickSound = tickSound;
	}
}
