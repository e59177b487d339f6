package me.PM2.customcrates.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.TestPlugins;
import me.PM2.customcrates.TestServer;
import me.PM2.customcrates.interfaces.files.FileHandler;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlacedCrateTest {
	@TempDir
	Path dataFolder;

	@Test
	void placedCratesAreKeptByBlockAndDeletingOneForgetsItAndItsDataEntry() throws Exception {
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		// the data file the plug-in makes when it starts
		FileHandler data = new FileHandler(plugin, "data.yml", true, false);
		Field dataFile = SpecializedCrates.class.getDeclaredField("dataFile");
		dataFile.setAccessible(true);
		dataFile.set(plugin, data);
		data.getConfig().set("world,10,64,-4.yml", "Example");
		data.getConfig().set("world,11,64,-4.yml", "Example");
		data.save();

		World world = TestServer.world("world");
		PlacedCrate placed = PlacedCrate.getPlacedCrate(plugin, new Location(world, 10.2, 64.9, -3.5));
		assertSame(placed, PlacedCrate.getPlacedCrate(plugin, new Location(world, 10.8, 64.1, -3.1)));
		assertEquals(new Location(world, 10, 64, -4), placed.getLocation());
		PlacedCrate next = PlacedCrate.getPlacedCrate(plugin, new Location(world, 11, 64, -4));
		assertNotSame(placed, next);
		// registered but holding no crate yet
		assertFalse(PlacedCrate.crateExists(new Location(world, 10.5, 64, -3.5)));

		placed.delete();
		assertFalse(placed.isActive());
		assertFalse(PlacedCrate.getPlacedCrates().containsKey(placed.getLocation()));
		assertTrue(PlacedCrate.getPlacedCrates().containsKey(next.getLocation()));
		FileHandler reread = new FileHandler(plugin, "data.yml", true, false);
		assertFalse(reread.getConfig().contains("world,10,64,-4"));
		assertEquals("Example", reread.getConfig().getString("world,11,64,-4.yml"));
		next.delete();
	}
}
