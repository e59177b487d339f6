package me.PM2.customcrates.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.UUID;

import me.PM2.customcrates.TestServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class InventoryUtilsTest {
	@AfterEach
	void resetServer() {
		TestServer.reset();
	}

	@Test
	void sizesAreWholeRowsForTheItemsAndAtMostSix() {
		// two unused columns leave seven items a row, 42 a page
		assertEquals(9, InventoryUtils.getInventorySize(2, 0));
		assertEquals(9, InventoryUtils.getInventorySize(2, 7));
		assertEquals(18, InventoryUtils.getInventorySize(2, 8));
		assertEquals(54, InventoryUtils.getInventorySize(2, 100));
		assertEquals(6, InventoryUtils.getRowsFor(2, 50, 1));
		assertEquals(2, InventoryUtils.getRowsFor(2, 50, 2));
		assertEquals(1, InventoryUtils.getRowsFor(2, 50, 3));
		assertEquals(3, InventoryUtils.getRowsFor(9, 3, 1));
	}

	@Test
	void menuInventoriesAreRoundedUpToWholeRowsFromOneToSix() {
		TestServer.install();
		InventoryBuilder small = new InventoryBuilder(TestServer.player(UUID.randomUUID(), new ArrayList<>()), 0, null);
		assertEquals(9, small.getSize());
		assertEquals(18, new InventoryBuilder(null, 10, "&aMenu").getSize());
		assertEquals(54, new InventoryBuilder(null, 100, "Menu").getSize());
	}
}
