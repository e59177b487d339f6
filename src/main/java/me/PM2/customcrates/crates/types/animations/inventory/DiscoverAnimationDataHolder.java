/*
 * Holds the per-player state of a discover-style inventory animation. Both public constructors
 * read the row count and reward bounds from either the animation or its copy. They pass these to
 * one private constructor, which sizes the inventory at rows times nine and draws the number of
 * picks once. The slot list, slot-to-reward map and pending-slot list start empty, and their
 * getters hand out the live collections, so callers fill and change them in place.
 */
package me.PM2.customcrates.crates.types.animations.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.PM2.customcrates.crates.options.rewards.Reward;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class DiscoverAnimationDataHolder extends InventoryAnimationDataHolder {
    private final ArrayList<Integer> rewardSlots;
    private final HashMap<Integer, Reward> slotRewards;
    private final ArrayList<Integer> pendingSlots;
    private int remainingPicks;
    private int stride;
    private int offset;

    public DiscoverAnimationDataHolder(final Player player,
                                       final Location location,
                                       final DiscoverAnimation animation) {
        this(player, location, animation, animation.getInvRows(), animation.getMinRewards(), animation.getMaxRewards());
    }

    public DiscoverAnimationDataHolder(final Player player,
                                       final Location location,
                                       final DiscoverAnimationCopy animation) {
        this(player, location, animation, animation.getRows(), animation.getMinRewards(), animation.getMaxRewards());
    }

    private DiscoverAnimationDataHolder(final Player player,
                                        final Location location,
                                        final InventoryCrateAnimation animation,
                                        final int rows, final int minRewards, final int maxRewards) {
        // Nine slots per row, so three rows give a 27-slot inventory.
        super(player, location, animation, rows * 9);

        rewardSlots = new ArrayList<>();
        slotRewards = new HashMap<>();
        pendingSlots = new ArrayList<>();

        // Stride starts at one, while offset keeps the default of zero.
        this.stride = 1;

        // random value between the minimum and the maximum, both included
        int extraPicks = maxRewards - minRewards;
        // With equal bounds the random draw is skipped and no extra picks are added.
        if (extraPicks != 0) {
            extraPicks = new Random().nextInt(extraPicks + 1);
        }

        // Example: a minimum of 2 and a maximum of 5 give extraPicks 3, nextInt(4) yields 0 to 3,
        // so remainingPicks lands between 2 and 5.
        remainingPicks = extraPicks + minRewards;
    }

    public int getRemainingPicks() {
        return remainingPicks;
    }

    public void setRemainingPicks(final int remainingPicks) {
        this.remainingPicks = remainingPicks;
    }

    public int getStride() {
        return stride;
    }

    public void setStride(final int stride) {
        this.stride = stride;
    }

    public List<Integer> getRewardSlots() {
        return rewardSlots;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(final int offset) {
        this.offset = offset;
    }

    public Map<Integer, Reward> getSlotRewards() {
        return slotRewards;
    }

    public List<Integer> getPendingSlots() {
        return pendingSlots;
    }
}
