package me.PM2.customcrates.listeners;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

// Players joining and quitting (their data, their queued commands) and chat typed into an open input menu
public class PlayerListener implements Listener {
	private final SpecializedCrates plugin;

	public PlayerListener(SpecializedCrates plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		PlayerManager.loadPlayer(plugin, player);
		plugin.getDataHandler().runQueue(player.getUniqueId());
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		PlayerManager.unloadPlayer(event.getPlayer());
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		IGCMenu menu = PlayerManager.get(plugin, event.getPlayer()).getLastConfigMenu();
		InputMenu inputMenu = menu == null ? null : menu.getInputMenu();
		if (inputMenu == null) {
			return;
		}
		event.setCancelled(true);
		// Chat arrives off the main thread; the menu works on it
		String message = event.getMessage();
		Bukkit.getScheduler().runTask(plugin, () -> inputMenu.handleInput(message));
	}
}
