package me.PM2.customcrates.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.PM2.customcrates.TestServer;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class UtilsTest {
	@Test
	void randomNumbersSkipTheExcludedOnesAndThereIsNoneWhenAllAre() {
		Set<Integer> drawn = new HashSet<>();
		for (int i = 0; i < 300; i++) {
			drawn.add(Utils.getRandomNumberExcluding(4, Arrays.asList(1, 3)));
		}
		assertEquals(Set.of(0, 2, 4), drawn);
		assertEquals(-1, Utils.getRandomNumberExcluding(2, Arrays.asList(0, 1, 2)));
	}

	@Test
	void aPlayersInteractionsCloserThanTheDelayCountAsOne() throws InterruptedException {
		Player first = TestServer.player(UUID.randomUUID(), new ArrayList<>());
		Player second = TestServer.player(UUID.randomUUID(), new ArrayList<>());
		assertTrue(Utils.canInteract(first));
		assertFalse(Utils.canInteract(first));
		assertTrue(Utils.canInteract(second));
		Thread.sleep(600);
		assertTrue(Utils.canInteract(first));
	}

	@Test
	void completionsAreTheOptionsStartingWithWhatWasTypedIgnoringCase() {
		List<String> options = Arrays.asList("Open", "openall", "give");
		assertEquals(List.of("Open", "openall"), Utils.filterCompletions(options, "OP"));
	}
}
