package me.PM2.customcrates.crates.options.actions;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NMSActionEffectTest {
	@AfterEach
	void resetFlag() {
		ActionEffect.setInitialized(false);
	}

	@Test
	void sendingWithNoTitlePreparedSendsNothingWhateverTheSharedFlag() {
		NMSActionEffect effect = new NMSActionEffect(null);
		ActionEffect.setInitialized(true);
		assertDoesNotThrow(() -> effect.sendTo(null));
	}
}
