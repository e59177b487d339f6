package me.PM2.customcrates.interfaces.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cryptomorin.xseries.XMaterial;

import java.nio.file.Path;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.TestPlugins;
import me.PM2.customcrates.TestServer;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.items.attributes.RGBColor;

import org.bukkit.inventory.ItemFlag;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveableItemBuilderTest {
	@TempDir
	Path dataFolder;

	@AfterEach
	void resetServer() {
		TestServer.reset();
	}

	@Test
	void anItemSavedToACrateFileLoadsBackTheSame() {
		// XMaterial reads the server's version
		TestServer.install();
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		FileHandler file = new FileHandler(plugin, "crates/Test.yml", true, false);
		SaveableItemBuilder item = new SaveableItemBuilder(XMaterial.LEATHER_CHESTPLATE, 3).setDisplayName("&6Gold &lcoat");
		item.addLore("&7first line");
		item.addLore("second");
		item.addItemFlag(ItemFlag.HIDE_ATTRIBUTES);
		item.setUnbreakable(true);
		item.setColor(new RGBColor(10, 20, 30));
		item.saveTo(file, "key", true);
		file.save();

		FileHandler reread = new FileHandler(plugin, "crates/Test.yml", true, false);
		assertEquals("LEATHER_CHESTPLATE", reread.getConfig().getString("key.item"));
		assertEquals("&6Gold &lcoat", reread.getConfig().getString("key.name"));
		assertEquals(List.of("&7first line", "second"), reread.getConfig().getStringList("key.lore"));
		SaveableItemBuilder loaded = new SaveableItemBuilder(XMaterial.STONE, 1);
		assertTrue(loaded.loadFrom(reread, "key", null, null, null, null, null, null, null, null));
		// material, name, lore, amount, flags, unbreakable and leather colour
		assertEquals(item.build(), loaded.build());
		assertEquals("10,20,30", loaded.getColor().getRed() + "," + loaded.getColor().getGreen() + "," + loaded.getColor().getBlue());
		assertTrue(loaded.isEnabled());

		// saving without overwriting only fills in what the file lacks
		reread.getConfig().set("key.amount", 5);
		reread.getConfig().set("key.name", null);
		item.saveTo(reread, "key", false);
		assertEquals(5, reread.getConfig().getInt("key.amount"));
		assertEquals("&6Gold &lcoat", reread.getConfig().getString("key.name"));
	}
}
