package me.PM2.customcrates.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import me.PM2.customcrates.crates.options.rewards.Reward;

import org.junit.jupiter.api.Test;

class CRewardsTest {
	private static Reward reward(String name, double chance) {
		Reward reward = new Reward(null, name);
		reward.setChance(chance);
		return reward;
	}

	@Test
	void rewardsAreDrawnInProportionToTheirChanceAndNeverWithoutOne() {
		CRewards rewards = new CRewards(null);
		rewards.getCrateRewards().add(reward("common", 75));
		rewards.getCrateRewards().add(reward("rare", 25));
		rewards.getCrateRewards().add(reward("never", 0));
		Map<String, Integer> counts = new HashMap<>();
		for (int i = 0; i < 20000; i++) {
			counts.merge(rewards.getRandomReward().getRewardName(), 1, Integer::sum);
		}
		assertEquals(null, counts.get("never"));
		assertEquals(0.75, counts.get("common") / 20000.0, 0.02);
		assertEquals(0.25, counts.get("rare") / 20000.0, 0.02);
	}

	@Test
	void noRewardIsDrawnWhenNoneHasAChance() {
		CRewards rewards = new CRewards(null);
		assertNull(rewards.getRandomReward());
		rewards.getCrateRewards().add(reward("never", 0));
		assertNull(rewards.getRandomReward());
	}

	@Test
	void aRewardWhoseChanceIsRaisedFromNoneInTheMenuIsDrawn() {
		CRewards rewards = new CRewards(null);
		Reward reward = reward("raised", 0);
		rewards.getCrateRewards().add(reward);
		assertTrue(reward.isIncomplete());
		reward.setChance(10);
		assertSame(reward, rewards.getRandomReward());
	}
}
