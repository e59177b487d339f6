/*
 * Holds the per-player state of a CSGO-style inventory animation: seven rewards, a speed starting
 * at 1.1, a fractional offset, an integer position and a spinning flag, all read and written
 * through plain accessors.
 */
package me.PM2.customcrates.crates.types.animations.inventory;

import me.PM2.customcrates.crates.options.rewards.Reward;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CSGOAnimationDataHolder extends InventoryAnimationDataHolder {
    /**
     * Fixed at seven entries, and getRewards returns this same array, so callers fill it in place.
     */
    private final Reward[] rewards = new Reward[7];
    private double speed = 1.1;
    private double offset = 0.0;
    private int position = 0;
    private boolean spinning = false;

    public CSGOAnimationDataHolder(final Player player,
                                   final Location location,
                                   final CSGOAnimation animation) {
        // The inventory size is fixed at 27 slots, three rows of nine, unlike the discover holder,
        // which derives it from a row count.
        super(player, location, animation, 27);
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(final double speed) {
        this.speed = speed;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(final double offset) {
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public Reward[] getRewards() {
        return rewards;
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void setSpinning(final boolean spinning) {
        this.spinning = spinning;
    }
}
