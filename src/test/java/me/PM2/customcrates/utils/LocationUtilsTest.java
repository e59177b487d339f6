package me.PM2.customcrates.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import me.PM2.customcrates.TestServer;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LocationUtilsTest {
	@AfterEach
	void resetServer() {
		TestServer.reset();
	}

	@Test
	void aLocationIsWrittenAsItsBlockAndReadBackInItsWorld() {
		World world = TestServer.world("spawn");
		TestServer.install(world);
		Location location = new Location(world, 12.7, 70.2, -5.3);
		String text = LocationUtils.locationToString(location);
		assertEquals("spawn,12,70,-6", text);
		assertEquals(new Location(world, 12, 70, -6), LocationUtils.stringToLocation(text));
		assertEquals(new Location(world, 12.5, 70.2, -5.5), LocationUtils.getCentered(location));

		assertNull(LocationUtils.stringToLocation("nether,1,2,3"));
		assertNull(LocationUtils.stringToLocation("spawn,1,2"));
		assertNull(LocationUtils.stringToLocation("spawn,1,x,3"));
	}
}
