package me.PM2.customcrates.players.data.events;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class HistoryEventTest {
	@Test
	void malformedEntriesAreNotRead() {
		assertNull(HistoryEvent.fromString("1700000000000"));
		assertNull(HistoryEvent.fromString("yesterday;Example;Diamond"));
	}
}
