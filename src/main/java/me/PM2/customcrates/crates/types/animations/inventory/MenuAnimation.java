/*
 * Runs a crate opening as a menu that shows a random number of rewards in random slots, then hands
 * them out. The animation state moves from PLAYING to WAITING to ENDING, and then to COMPLETED
 * once 100 ticks have been counted in ENDING. While WAITING, the draw fills the per-player holder
 * with rewards and their slots. At the end, the holder's rewards plus the guaranteed rewards are
 * given out. Settings come from config keys built in the static block.
 */
package me.PM2.customcrates.crates.types.animations.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.crates.types.animations.AnimationDataHolder;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.interfaces.files.FileDataLoader;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class MenuAnimation extends InventoryCrateAnimation {

	private final Random random = new Random();
	private int minRewards, maxRewards;
	private int inventoryRows = 0;

	public MenuAnimation(Crate c) {
		super(c, CrateAnimationType.INV_MENU);
	}

	@Override
	public InventoryAnimationDataHolder createDataHolder(final Player player, final Location location) {
		return new MenuAnimationDataHolder(player, location, this);
	}

	@Override
	public void drawInventory(final InventoryAnimationDataHolder adh, final boolean update) {
		final MenuAnimationDataHolder holder = (MenuAnimationDataHolder) adh;
		// Only the WAITING state draws anything, and what it draws is the reward items.
		switch (adh.getCurrentState()) {
			case WAITING:
				populateRewards(holder);
				break;
			default:
				break;
		}
	}

	@Override
	public void drawExtras(InventoryAnimationDataHolder adh) {
		// Do nothing
	}

	@Override
	public ItemBuilder getFillerItem() {
		// Do nothing
		return null;
	}

	@Override
	public boolean updateTicks(final AnimationDataHolder adh) {
		// ENDING falls through into default, so it counts one tick and still returns false.
		switch (adh.getCurrentState()) {
			case ENDING:
				adh.setTickCount(adh.getTickCount() + 1);
			default:
				return false;
		}
	}

	@Override
	public void updateState(final AnimationDataHolder adh, final boolean update) {
		switch (adh.getCurrentState()) {
			case PLAYING:
				adh.setCurrentState(AnimationDataHolder.State.WAITING);
				break;
			case WAITING:
				adh.setCurrentState(AnimationDataHolder.State.ENDING);
				break;
			case ENDING:
				// The tick count grows only in updateTicks while ENDING, so this check waits for
				// the hundredth counted tick.
				if (adh.getTickCount() == 100) adh.setCurrentState(AnimationDataHolder.State.COMPLETED);
			default:
				break;
		}
	}

	public void populateRewards(final MenuAnimationDataHolder adh) {
		// When max is above min, the count is min plus a value from zero to the gap, so min 1 and
		// max 4 give 1 to 4 rewards. When max is at or below min, the count is exactly min.
		final int rewardCount = getMinRewards() + (getMaxRewards() <= getMinRewards() ? 0 : random.nextInt(getMaxRewards() - getMinRewards() + 1));

		for (int i = 0; i < rewardCount; i++) {
			// The bound is the last slot index, which is 26 for 3 rows. The slots already taken
			// are passed in so that later picks can exclude them.
			final int slot = Utils.getRandomNumberExcluding((this.getInventoryRows() * 9) - 1, adh.getRewardSlots());
			// Slot and reward are added together in each pass, so position i in both holder lists
			// refers to the same item.
			adh.getRewardSlots().add(slot);

			final Reward reward = this.getCrate().getSettings().getRewardSettings().getRandomReward();
			adh.getRewards().add(reward);

			adh.getInventoryBuilder().setItem(slot, reward.getDisplayItem());
		}
	}

	@Override
	public void endAnimation(final AnimationDataHolder adh) {
		final MenuAnimationDataHolder holder = (MenuAnimationDataHolder) adh;
		final Player source = holder.getPlayer();
		// Copying the list keeps the guaranteed rewards out of the holder's own list.
		final List<Reward> rewards = new ArrayList<Reward>(holder.getRewards());

		rewards.addAll(this.getCrate().getSettings().getRewardSettings().getGuaranteedRewards());

		this.finishAnimation(source, rewards, null);
		// Crate actions receive only the randomly drawn rewards, not the guaranteed ones.
		this.getCrate().runCrateActions(holder.getLocation(), CrateState.OPEN, source, holder.getRewards());
	}

	@Override
	public void loadSettings(final StatusLogger sl) {

		final FileDataLoader dl = this.plugin.getFileDataLoader();
		// Keys are used out of order: index 1 is the name, 0 is min rewards, 3 is max rewards and
		// 2 is rows.
		inventoryName = dl.getString(this.prefix + configKeys[1], this.getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
				StatusLoggerEvent.ANIMATION_MENU_INVNAME_SUCCESS);
		// Defaults are 1 for min rewards, 4 for max rewards and 3 for rows.
		minRewards = dl.getInt(this.prefix + configKeys[0], 1, this.getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
				StatusLoggerEvent.ANIMATION_MENU_MINIMUM_REWARDS_SUCCESS, StatusLoggerEvent.ANIMATION_MENU_MINIMUM_REWARDS_INVALID);
		maxRewards = dl.getInt(this.prefix + configKeys[3], 4, this.getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
				StatusLoggerEvent.ANIMATION_MENU_MAXIMUM_REWARDS_SUCCESS, StatusLoggerEvent.ANIMATION_MENU_MAXIMUM_REWARDS_INVALID);
		inventoryRows = dl.getInt(this.prefix + configKeys[2], 3, this.getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
				StatusLoggerEvent.ANIMATION_MENU_INVENTORY_ROWS_SUCCESS, StatusLoggerEvent.ANIMATION_MENU_INVENTORY_ROWS_INVALID);

	}

	/*
	    START OF GETTERS AND SETTERS
	 */

	@Override
	public String getInventoryName() {
		return inventoryName;
	}

	@Override
	public void setInventoryName(String invName) {
		this.inventoryName = invName;
	}

	public int getMinRewards() {
		return minRewards;
	}

	public void setMinRewards(final int minRewards) {
		this.minRewards = minRewards;
	}

	public int getMaxRewards() {
		return maxRewards;
	}

	public void setMaxRewards(final int maxRewards) {
		this.maxRewards = maxRewards;
	}

	public int getInventoryRows() {
		return inventoryRows;
	}

	public void setInventoryRows(int inventoryRows) {
		this.inventoryRows = inventoryRows;
	}

	/**
	 * Holds the four config key suffixes, filled once when the class loads.
	 */
	private static final String[] configKeys;

	static {
		String[] keys = new String[4];
		int index = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 15;
		int position = -1;
		int xorKey = 4;
		boolean lastBlock = false;
		// The keys are stored in two length-prefixed blocks, each decoded with its own xor key
		while (true) {
			position++;
			keys[index++] = decodeString(xorKey, prepareChars(encoded.substring(position, position + chunkLength)));
			position += chunkLength;
			if (position < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			length = encoded.length();
			chunkLength = 14;
			position = -1;
			xorKey = 3;
		}
		configKeys = keys;
	}

	/**
	 * Each char is XORed with the given value combined with one of seven keys, chosen by the
	 * char's position mod 7, and the result is interned.
	 */
	private static String decodeString(final int xor, final char[] array) {
		for (int index = 0; index < array.length; index++) {
			final int key;
			switch (index % 7) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 11;
					break;
				case 4:
					key = 58;
					break;
				case 5:
					key = 114;
					break;
				default:
					key = 40;
					break;
			}
			array[index] = (char) (array[index] ^ (xor ^ key));
		}
		return new String(array).intern();
	}

	private static char[] prepareChars(final String s) {
		final char[] charArray = s.toCharArray();
		// A single-char input gets an extra XOR with '(' on top of the decodeString step.
		if (charArray.length < 2) {
			charArray[0] ^= '(';
		}
		return charArray;
	}

}
