package me.PM2.customcrates.players;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.TestPlugins;
import me.PM2.customcrates.TestServer;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.listeners.PlayerListener;
import me.PM2.customcrates.players.data.events.HistoryEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerDataManagerTest {
	@TempDir
	Path dataFolder;

	private PlayerDataManager loaded(SpecializedCrates plugin, Player player) {
		PlayerDataManager data = new PlayerManager(plugin, player).getPlayerDataManager();
		data.load();
		return data;
	}

	// A crate type registered as Crate.getCrate does; made without running its constructor, whose settings load
	// classes with hidden string tables
	private static Crate register(String name) throws Exception {
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		Crate crate = (Crate) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Crate.class);
		Field crateName = Crate.class.getDeclaredField("name");
		crateName.setAccessible(true);
		crateName.set(crate, name);
		Crate.getLoadedCrates().put(name.toLowerCase(), crate);
		return crate;
	}

	@Test
	void historyAndLuckyCrateTogglePersistThroughTheDataFileAndReadBack() throws Exception {
		UUID uuid = UUID.randomUUID();
		Files.writeString(dataFolder.resolve("playerdata.yml"),
				uuid + ":\n  history: \"1;Example;Diamond\\n2;Example;\"\n  luckycrate: 'true'\n");
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		Player player = TestServer.player(uuid, new ArrayList<>());

		// nothing is written before the player's data is read, so nothing kept is overwritten
		new PlayerManager(plugin, player).getPlayerDataManager().setLuckyCrateEnabled(false);
		assertEquals("true", new FileHandler(plugin, "playerdata.yml", true, false).getConfig().getString(uuid + ".luckycrate"));

		PlayerDataManager data = loaded(plugin, player);
		assertTrue(data.isLuckyCrateEnabled());
		assertEquals("[1;Example;Diamond, 2;Example;]", data.getHistory().toString());
		data.setLuckyCrateEnabled(false);

		FileHandler file = new FileHandler(plugin, "playerdata.yml", true, false);
		assertEquals("false", file.getConfig().getString(uuid + ".luckycrate"));
		assertEquals("1;Example;Diamond\n2;Example;", file.getConfig().getString(uuid + ".history"));
		PlayerDataManager again = loaded(plugin, player);
		assertFalse(again.isLuckyCrateEnabled());
		assertEquals("[1;Example;Diamond, 2;Example;]", again.getHistory().toString());

		// a player with no entry has the lucky crate on and no history
		PlayerDataManager newcomer = loaded(plugin, TestServer.player(UUID.randomUUID(), new ArrayList<>()));
		assertTrue(newcomer.isLuckyCrateEnabled());
		assertTrue(newcomer.getHistory().isEmpty());
	}

	@Test
	void virtualKeysAreKeptByCrateNameAcrossAReload() throws Exception {
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		Player player = TestServer.player(UUID.randomUUID(), new ArrayList<>());
		try {
			PlayerDataManager data = loaded(plugin, player);
			data.setVirtualKeys(register("Example"), 3);
			// /crate reload replaces every crate type with a new object
			Crate reloaded = register("Example");
			assertEquals(3, data.getVirtualCrateData(reloaded).getAmount());
			data.setVirtualKeys(reloaded, 2);
			assertEquals("Example;2;0", new PlayerManager(plugin, player).getDataHandler().getData("virtualcrates"));
		} finally {
			Crate.getLoadedCrates().clear();
		}
	}

	@Test
	void aPlayerWhoQuitsHasTheirDataSavedAndTheNextJoinReadsItAfresh() {
		SpecializedCrates plugin = TestPlugins.create(dataFolder.toFile());
		Player player = TestServer.player(UUID.randomUUID(), new ArrayList<>());
		// an opening held but not yet written when the player quits
		PlayerManager.loadPlayer(plugin, player).getPlayerDataManager().getHistory().add(HistoryEvent.fromString("1;Example;Diamond"));
		new PlayerListener(plugin).onQuit(new PlayerQuitEvent(player));

		PlayerDataManager away = loaded(plugin, player);
		assertEquals("[1;Example;Diamond]", away.getHistory().toString());
		// the kept data changes while the player is away; the next join reads it
		away.setLuckyCrateEnabled(false);
		assertFalse(PlayerManager.loadPlayer(plugin, player).getPlayerDataManager().isLuckyCrateEnabled());
	}

	@Test
	void unreadableHistoryLinesAreSkippedAndAnOpeningWithNoRewardsReadsBackEmpty() throws Exception {
		UUID uuid = UUID.randomUUID();
		Files.writeString(dataFolder.resolve("playerdata.yml"), uuid + ":\n  history: \"yesterday;Example;Diamond\\n2;Example;\\nbroken\"\n");
		PlayerDataManager data = loaded(TestPlugins.create(dataFolder.toFile()), TestServer.player(uuid, new ArrayList<>()));
		assertEquals("[2;Example;]", data.getHistory().toString());
		Field rewards = HistoryEvent.class.getDeclaredField("rewards");
		rewards.setAccessible(true);
		assertEquals(List.of(), rewards.get(data.getHistory().get(0)));

		data.setLuckyCrateEnabled(false);
		FileHandler file = new FileHandler(data.getPlayerManager().getPlugin(), "playerdata.yml", true, false);
		assertEquals("2;Example;", file.getConfig().getString(uuid + ".history"));
		assertEquals("false", file.getConfig().getString(uuid + ".luckycrate"));
	}
}
