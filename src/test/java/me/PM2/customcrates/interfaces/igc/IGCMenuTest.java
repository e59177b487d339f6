package me.PM2.customcrates.interfaces.igc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.TestPlugins;
import me.PM2.customcrates.TestServer;
import me.PM2.customcrates.listeners.InventoryListener;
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

class IGCMenuTest {
	@TempDir
	Path dataFolder;

	@AfterEach
	void resetServer() {
		TestServer.reset();
	}

	// A menu of two rows that keeps the inputs handed to it (accepting them when told to), shown and recorded as the player's open menu as every menu does when built
	private static final class Menu extends IGCMenu {
		private final List<Integer> clicks = new ArrayList<>();
		private final List<String> inputs = new ArrayList<>();
		private boolean accepting;

		Menu(SpecializedCrates plugin, Player player, IGCMenu previous, String name) {
			super(plugin, player, previous, name);
		}

		@Override
		public void buildInventory() {
			createInventory(18).open();
			trackOpenInventory();
		}

		@Override
		public void onClick(int slot, ClickType clickType) {
			clicks.add(slot);
		}

		@Override
		public boolean handleInput(String inputId, String input) {
			inputs.add(inputId + "=" + input);
			return accepting;
		}
	}

	@Test
	void goingBackOpensThePreviousMenuAndTheOpenMenuIsRecorded() {
		TestServer.install();
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		List<String> calls = new ArrayList<>();
		Player player = TestServer.player(UUID.randomUUID(), calls);
		Menu main = new Menu(plugin, player, null, "Main");
		Menu sub = new Menu(plugin, player, main, "Sub");
		main.open();
		sub.open();
		assertSame(sub, PlayerManager.get(plugin, player).getLastConfigMenu());

		sub.goBack();
		assertSame(main, PlayerManager.get(plugin, player).getLastConfigMenu());
		assertFalse(calls.contains("closeInventory"));
		main.goBack();
		assertTrue(calls.contains("closeInventory"));
	}

	@Test
	void clicksInTheOpenMenusInventoryReachItAndAreCancelled() {
		TestServer.install();
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		Player player = TestServer.player(UUID.randomUUID(), new ArrayList<>());
		Menu menu = new Menu(plugin, player, null, "Main");
		menu.open();
		InventoryListener listener = new InventoryListener(plugin);

		InventoryClickEvent inMenu = new InventoryClickEvent(player, menu.getInventoryBuilder().getInventory(), 4, ClickType.LEFT);
		listener.onInventoryClick(inMenu);
		assertTrue(inMenu.isCancelled());
		InventoryClickEvent elsewhere = new InventoryClickEvent(player, Bukkit.createInventory(null, 18, "Other"), 5, ClickType.LEFT);
		listener.onInventoryClick(elsewhere);
		assertFalse(elsewhere.isCancelled());
		menu.handleClick(18, ClickType.LEFT);
		assertEquals(List.of(4), menu.clicks);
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

	@Test
	void aListOfValuesIsShownAPageAtATimeAndAPickGoesToThePreviousMenu() {
		TestServer.install();
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		Player player = TestServer.player(UUID.randomUUID(), new ArrayList<>());
		Menu owner = new Menu(plugin, player, null, "Owner");
		List<Integer> values = new ArrayList<>();
		for (int i = 0; i < 40; i++) values.add(i);
		IGCListSelector selector = new IGCListSelector(plugin, player, owner, "Pick", values, XMaterial.PAPER, 1, null);
		selector.open();

		// a page holds 36 values below the row of the exit button and the page arrows
		assertEquals(45, selector.getInventoryBuilder().getSize());
		assertNotNull(selector.getInventoryBuilder().getInventory().getItem(0));
		assertNull(selector.getInventoryBuilder().getInventory().getItem(2));
		assertNotNull(selector.getInventoryBuilder().getInventory().getItem(6));
		selector.handleClick(2, ClickType.LEFT);
		assertEquals(45, selector.getInventoryBuilder().getSize());

		selector.handleClick(6, ClickType.LEFT);
		assertEquals(18, selector.getInventoryBuilder().getSize());
		assertNotNull(selector.getInventoryBuilder().getInventory().getItem(2));
		assertNull(selector.getInventoryBuilder().getInventory().getItem(6));
		// the next-page arrow's slot doesn't turn past the last page: the pick below is still of the second page
		selector.handleClick(6, ClickType.LEFT);
		selector.handleClick(9, ClickType.LEFT);
		selector.handleClick(13, ClickType.LEFT);
		assertEquals(List.of("Pick=36"), owner.inputs);

		selector.handleClick(2, ClickType.LEFT);
		selector.handleClick(10, ClickType.LEFT);
		assertEquals(List.of("Pick=36", "Pick=1"), owner.inputs);
		selector.handleClick(0, ClickType.LEFT);
		assertSame(owner, PlayerManager.get(plugin, player).getLastConfigMenu());

		// a pick the menu that asked accepts goes back to it
		selector.open();
		owner.accepting = true;
		selector.handleClick(11, ClickType.LEFT);
		assertSame(owner, PlayerManager.get(plugin, player).getLastConfigMenu());
	}
}
