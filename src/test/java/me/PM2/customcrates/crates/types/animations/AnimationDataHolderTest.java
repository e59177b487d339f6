package me.PM2.customcrates.crates.types.animations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AnimationDataHolderTest {
	@Test
	void anOpeningStartsPlayingAndResettingItsTicksKeepsTheTotal() {
		AnimationDataHolder holder = new AnimationDataHolder(null, null);
		assertEquals(AnimationDataHolder.State.PLAYING, holder.getCurrentState());
		for (int i = 0; i < 3; i++) {
			holder.tick();
		}
		assertEquals(3, holder.getTicks());
		holder.setTicks(0);
		holder.tick();
		assertEquals(1, holder.getTicks());
		assertEquals(4, holder.getTotalTicks());
	}
}
