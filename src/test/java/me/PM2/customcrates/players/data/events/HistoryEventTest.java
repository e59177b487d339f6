package me.PM2.customcrates.players.data.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HistoryEventTest {
	@Test
	void theStoredFormReadsBackAsTheSameOpening() {
		HistoryEvent opening = new HistoryEvent(1700000000000L, "Example", new ArrayList<>(List.of("Diamond", "Gold")));
		assertEquals("1700000000000;Example;Diamond,Gold", opening.toString());
		assertEquals(opening.toString(), HistoryEvent.fromString(opening.toString()).toString());
		HistoryEvent nothingWon = new HistoryEvent(5L, "Example", new ArrayList<>());
		assertEquals(nothingWon.toString(), HistoryEvent.fromString(nothingWon.toString()).toString());
	}

	@Test
	void malformedEntriesAreNotRead() {
		assertNull(HistoryEvent.fromString("1700000000000"));
		assertNull(HistoryEvent.fromString("yesterday;Example;Diamond"));
	}
}
