package me.PM2.customcrates.listeners;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.UUID;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.TestPlugins;
import me.PM2.customcrates.TestServer;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InventoryListenerTest {
	@TempDir
	Path dataFolder;

	@AfterEach
	void resetServer() {
		TestServer.reset();
	}

	@Test
	void aRewardMenusInventoryCantBeTakenFromAndClosingItEndsTheMenu() {
		TestServer.install();
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		Player player = TestServer.player(UUID.randomUUID(), new ArrayList<>());
		Inventory rewards = Bukkit.createInventory(null, 18, "Rewards");
		// as a reward menu marks the player when it opens
		PlayerManager.get(plugin, player).setInRewardMenu(true);
		InventoryListener listener = new InventoryListener(plugin);

		InventoryClickEvent click = new InventoryClickEvent(player, rewards, 3, ClickType.LEFT);
		listener.onInventoryClick(click);
		assertTrue(click.isCancelled());
		listener.onInventoryClose(new InventoryCloseEvent(player, rewards));
		assertFalse(PlayerManager.get(plugin, player).isInRewardMenu());
	}
}
