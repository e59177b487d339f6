/*
 * Provides two reusable click handlers for a crate animation. One moves a running animation on by
 * one stage. The other draws a random reward from the crate's reward settings, shows it in a slot
 * and records it.
 */
package me.PM2.customcrates.crates.animation;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import me.PM2.customcrates.crates.options.rewards.Reward;

public final class CrateAnimationClickAction {
    public static final Consumer<CrateAnimation> advanceAction = animation -> {
        // A finished animation is left untouched; otherwise advanceStage is called with 0.
        if (animation.isFinished()) {
            return;
        }
        animation.advanceStage(0);
    };

    /**
     * Draws a random reward, shows it at the given position and records it on the animation.
     */
    public static final BiConsumer<CrateAnimation, Integer> addRandomReward = (animation, slot) -> {
        Reward reward = animation.getCrate().getSettings().getRewardSettings().getRandomReward();
        animation.getInventoryBuilder().setItem(slot, reward.getDisplayItem());
        animation.getRewards().add(reward);
        animation.getPendingRewards().add(reward);
    };

    private CrateAnimationClickAction() {}
}
