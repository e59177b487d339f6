package me.PM2.customcrates.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class InventoryUtilsTest {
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
	}
}
