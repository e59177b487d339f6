/*
 * Runs a crate opening at a chest block. It picks a random reward, drops its display item one
 * block above the chest so that it cannot be picked up, and shows a reward hologram. After
 * openDuration ticks a scheduled task closes the chest, removes the item and grants the picked
 * reward plus the guaranteed ones. Two per-player maps carry the reward and the placed crate from
 * openChest/spawnReward to the delayed giveRewards call. A static list tracks every dropped item
 * so removeRewardItems can clear the ones still lying around.
 */
package me.PM2.customcrates.crates.types.animations.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.crates.types.animations.AnimationDataHolder;
import me.PM2.customcrates.crates.types.animations.CrateAnimation;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class OpenChestAnimation extends CrateAnimation {
	
	/**
	 * Filled in spawnReward and emptied in giveRewards; a second open by the same player before
	 * the first finishes overwrites the entry.
	 */
	private final HashMap<Player, Reward> rewardsByPlayer = new HashMap<>();
	
	/**
	 * Filled only for crates that need a key and are not multi-crates; for all others giveRewards
	 * reads null and passes it to finishAnimation.
	 */
	private final HashMap<Player, PlacedCrate> placedCratesByPlayer = new HashMap<>();
	
	/**
	 * In ticks, default 80; it is both the delay of the closing task and the lifetime of the
	 * attached hologram.
	 */
	private int openDuration;
	
	private boolean earlyReward;
	
	private boolean attachToChest = true, earlyOpenActions = false;
	
	private long rewardHoloDelay;
	
	/**
	 * Static, so it is shared by every instance; spawnReward adds to it and the closing task
	 * removes from it.
	 */
	private static final List<Item> droppedItems;
	
	
	public OpenChestAnimation(Crate crate) {
		super(crate, CrateAnimationType.BLOCK_CRATEOPEN);
	}
	
	public static void removeRewardItems() {
		// Removes the entities but leaves them in the list.
		for(final Item item : droppedItems)
			item.remove();
	}
	
	@Override
	public void onAnimationStart(final AnimationDataHolder data) {
		
	}
	
	@Override
	public void onAnimationTick(final AnimationDataHolder data, final boolean left) {
		
	}
	
	@Override
	public void onAnimationEnd(final AnimationDataHolder data, final boolean left) {
		
	}
	
	@Override
	public boolean isInterruptible(final AnimationDataHolder data) {
		return false;
	}
	
	@Override
	public boolean tryOpen(final Player player, final Location location, final boolean keyInHand,
						   final boolean commandCrate) {
		// tryOpen and tryOpenAtLocation differ only in argument order and in the last flag passed
		// here.
		return openChest(player, location, keyInHand, commandCrate, true);
	}
	
	public boolean tryOpenAtLocation(final Location location, final Player player, final boolean keyInHand,
									 final boolean commandCrate) {
		return openChest(player, location, keyInHand, commandCrate, false);
	}
	
	public boolean openChest(final Player player, final Location location, final boolean keyInHand,
							 final boolean commandCrate, final boolean triggerServer) {
		
		// Command crates skip the canOpen check; the last failure argument is true only when the
		// player is not already opening a crate.
		if(!commandCrate && !canOpen(player, keyInHand)) {
			this.crate.playFailure(player, true, !PlayerManager.get(this.plugin, player).isOpening());
			
			return false;
		}
		
		final boolean requireKey = !getCrate().isKeyless();
		
		if(requireKey && !getCrate().isMultiCrate()) {
			final PlacedCrate crate = PlayerManager.get(this.plugin, player).getLastOpenCrate();
			// The last opened placed crate is marked inactive and kept so giveRewards can hand it
			// to finishAnimation.
			crate.setActive(false);
			this.placedCratesByPlayer.put(player, crate);
		}
		
		// spawnReward runs before beginOpen and schedules the end of the opening itself.
		spawnReward(player, location);
		
		this.beginOpen(player, !keyInHand, commandCrate);
		
		return true;
		
	}
	
	public void spawnReward(final Player player, final Location location) {
		//get reward
		final Reward rew = getCrate().getSettings().getRewardSettings().getRandomReward();
		
		// Raw list holding only the display item; it becomes the hologram content.
		final ArrayList stacks = new ArrayList<>();
		stacks.add(rew.getDisplayItem());
		
		this.rewardsByPlayer.put(player, rew);
		
		// drop the reward centered one block above the chest
		final Location dropLocation = location.clone().add(0.5, 1.0, 0.5);
		
		final Item dropped = location.getWorld().dropItem(dropLocation, rew.getDisplayBuilder().build());
		// 100000 ticks is far longer than the default 80-tick open, and the item is removed before
		// the delay runs out.
		dropped.setPickupDelay(100000);
		// Clears the horizontal drift but keeps the vertical speed, so the item drops straight
		// down; for example, a chest at (10, 64, -3) drops the item at (10.5, 65, -2.5).
		dropped.setVelocity(new Vector(0, dropped.getVelocity().getY(), 0));
		droppedItems.add(dropped);
		
		final ArrayList<Reward> rewards = new ArrayList<>();
		rewards.add(rew);
		
		// When set, the OPEN actions see only the random reward; otherwise giveRewards runs them
		// later with the guaranteed rewards included.
		if(this.earlyOpenActions)
			this.getCrate().runCrateActions(location, CrateState.OPEN, player, rewards);
		
		if(this.attachToChest) {
			this.crate.getSettings().getHologramSettings().showAttachedRewardHologram(player, stacks, 0.6, true, dropped,
					this.openDuration);
		} else if(this.isEarlyReward()) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
				
				@Override
				public void run() {
					OpenChestAnimation.this.crate.getSettings().getHologramSettings().showRewardHologram(player, stacks, 0.6);
				}
			}, this.rewardHoloDelay);
		}
		
		new NMSChestState().setChestState(location.getBlock(), true);
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
			@Override
			public void run() {
				new NMSChestState().setChestState(location.getBlock(), false);
				// The item leaves the list before it is removed, so a later removeRewardItems does
				// not touch it again.
				droppedItems.remove(dropped);
				dropped.remove();
				OpenChestAnimation.this.giveRewards(player, location);
			}
		}, this.openDuration);
		
	}
	
	@Override
	public void loadSettings(final StatusLogger log) {
		
		// Keys by index: 0 open duration, 1 hologram delay, 2 early reward, 3 early open actions,
		// 4 attach to chest.
		this.openDuration = this.fileHandler.getFileDataLoader().getInt(this.prefix + configKeys[0], 80, log,
				StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
				StatusLoggerEvent.ANIMATION_OPENCHEST_CHEST_OPEN_DURATION_SUCCESS,
				StatusLoggerEvent.ANIMATION_OPENCHEST_CHEST_OPEN_DURATION_INVALID);
		
		this.earlyReward = this.fileHandler.getFileDataLoader().getBoolean(this.prefix + configKeys[2], true, log,
				StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
				StatusLoggerEvent.ANIMATION_OPENCHEST_EARLY_REWARD_SUCCESS,
				StatusLoggerEvent.ANIMATION_OPENCHEST_EARLY_REWARD_INVALID);
		
		this.rewardHoloDelay = this.fileHandler.getFileDataLoader().getLong(this.prefix + configKeys[1], 0L, log,
				StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
				StatusLoggerEvent.ANIMATION_OPENCHEST_REWARD_HOLO_DELAY_SUCCESS,
				StatusLoggerEvent.ANIMATION_OPENCHEST_REWARD_HOLO_DELAY_INVALID);
		
		this.attachToChest = this.fileHandler.getFileDataLoader().getBoolean(this.prefix + configKeys[4], true, log,
				StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
				StatusLoggerEvent.ANIMATION_OPENCHEST_ATTACH_TO_SUCCESS,
				StatusLoggerEvent.ANIMATION_OPENCHEST_ATTACH_TO_INVALID);
		
		this.earlyOpenActions = this.fileHandler.getFileDataLoader().getBoolean(this.prefix + configKeys[3], false, log,
				StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
				StatusLoggerEvent.ANIMATION_OPENCHEST_EARLY_OPEN_ACTIONS_SUCCESS,
				StatusLoggerEvent.ANIMATION_OPENCHEST_EARLY_OPEN_ACTIONS_INVALID);
		
		if(this.attachToChest) {
			this.earlyReward = true;
		}
		
	}
	
	public void giveRewards(final Player player, final Location location) {
		
		// Both maps are read and cleared, so each open delivers once; the random reward goes first
		// in the list, then the guaranteed rewards.
		final Reward rew = this.rewardsByPlayer.get(player);
		this.rewardsByPlayer.remove(player);
		
		final PlacedCrate crate = this.placedCratesByPlayer.get(player);
		this.placedCratesByPlayer.remove(player);
		
		final ArrayList<Reward> rewards = new ArrayList<>();
		rewards.add(rew);
		
		rewards.addAll(this.getCrate().getSettings().getRewardSettings().getGuaranteedRewards());
		
		finishAnimation(player, rewards, crate);
		
		// This is the counterpart of the check in spawnReward, so the OPEN actions run exactly
		// once per open.
		if(!this.earlyOpenActions)
			this.getCrate().runCrateActions(location, CrateState.OPEN, player, rewards);
		
	}
	
	public boolean isEarlyReward() {
		return this.earlyReward;
	}
	
	public void setEarlyReward(final boolean earlyReward) {
		this.earlyReward = earlyReward;
	}
	
	/**
	 * Static and replaced as a whole by the setter; the getter returns the same array reference.
	 */
	private static String[] stringTable;
	
	public static void setStringTable(String[] newStringTable) {
		stringTable = newStringTable;
	}
	
	public static String[] getStringTable() {
		return stringTable;
	}
	
	private static final String[] configKeys;
	
	static {
		// The first call fills slots from 0 and returns the next free index, which the second call
		// continues from, so five keys end up in order.
		final String[] valueTable = new String[5];
		final int index = unpackStrings(valueTable, 0, "", 19, 35);
		unpackStrings(valueTable, index, "", 18, 123);
		configKeys = valueTable;
		droppedItems = new ArrayList<>();
	}
	
	// each packed segment is followed by a char holding the length of the next one
	private static int unpackStrings(final String[] target, int index, final String packed, final int firstLength,
									 final int key) {
		// Segments are cut from left to right: after each one the next char gives the next
		// segment's length. For example, "abc", then (char) 2, then "de" with firstLength 3 fills
		// two slots and returns index + 2.
		int length = firstLength;
		int position = 0;
		while(true) {
			target[index++] = decryptChars(key, toXoredChars(packed.substring(position, position + length)));
			position += length;
			if(position >= packed.length())
				return index;
			length = packed.charAt(position);
			position++;
		}
	}
	
	private static char[] toXoredChars(final String value) {
		final char[] chars = value.toCharArray();
		// Only a one-char segment gets this extra mask; longer segments are returned unchanged.
		if(chars.length < 2)
			chars[0] ^= 0x77;
		return chars;
	}
	
	private static String decryptChars(final int key, final char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			final int mask;
			// The mask cycles through seven fixed values by position; for example, i = 8 gives 8 %
			// 7 = 1, so that char is XORed with key ^ 24.
			switch(i % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 90;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// Interned, so equal results share one String instance.
		return new String(chars).intern();
	}
	
}
