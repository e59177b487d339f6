package me.PM2.customcrates.interfaces.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.TestPlugins;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileHandlerTest {
	@TempDir
	Path dataFolder;

	@Test
	void defaultFileIsCopiedAndMissingKeysAreFilledIn() throws Exception {
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		Files.writeString(dataFolder.resolve("messages.yml"), "no-permissions: 'Mine'\n");
		FileHandler messages = new FileHandler(plugin, "messages.yml", true, true);
		assertEquals("Mine", messages.getConfig().getString("no-permissions"));
		assertTrue(messages.getConfig().contains("crate-disabled"));

		FileHandler config = new FileHandler(plugin, "config.yml", true, true);
		assertTrue(new File(dataFolder.toFile(), "config.yml").isFile());
		assertTrue(config.getConfig().contains("log-successes"));

		Files.writeString(dataFolder.resolve("messages.yml"), "no-permissions: 'Again'\n");
		messages.reload();
		assertEquals("Again", messages.getConfig().getString("no-permissions"));
		assertTrue(messages.getConfig().contains("crate-disabled"));
	}

	@Test
	void anAbsentFileStaysAbsentUnlessAsked() {
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		assertFalse(new FileHandler(plugin, "crates/None.yml", false, false).getConfig().contains("enabled"));
		assertFalse(new File(dataFolder.toFile(), "crates/None.yml").exists());
	}
}
