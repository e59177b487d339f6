package me.PM2.customcrates.crates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.TestPlugins;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CrateTest {
	@TempDir
	Path dataFolder;

	@Test
	void crateTypeIsLoadedOnceFromItsFileAndFoundByName() throws Exception {
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		Files.createDirectories(dataFolder.resolve("crates"));
		Files.writeString(dataFolder.resolve("crates/Closed.yml"), "enabled: false\n");
		assertFalse(Crate.exists("Closed"));
		Crate crate = Crate.getCrate(plugin, "Closed");
		assertFalse(crate.isEnabled());
		assertTrue(Crate.exists("closed"));
		assertSame(crate, Crate.getCrate(plugin, "CLOSED"));
		assertSame(crate, Crate.getLoadedCrates().get("closed"));
	}
}
