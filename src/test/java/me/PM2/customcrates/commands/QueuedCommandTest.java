package me.PM2.customcrates.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class QueuedCommandTest {
	@Test
	void serialisedFormReadsBackAsTheSameCommand() {
		UUID uuid = UUID.randomUUID();
		QueuedCommand command = new QueuedCommand(null, uuid + ";give %player% diamond 1");
		assertTrue(command.isValid());
		assertEquals(uuid, command.getUuid());
		QueuedCommand again = new QueuedCommand(null, command.toString());
		assertEquals(command.toString(), again.toString());
		assertEquals(uuid, again.getUuid());
	}

	@Test
	void malformedEntriesAreNotValid() {
		assertFalse(new QueuedCommand(null, "no separator").isValid());
		assertFalse(new QueuedCommand(null, "not-a-uuid;say hi").isValid());
		assertFalse(new QueuedCommand(null, UUID.randomUUID() + "; ").isValid());
	}
}
