package me.PM2.customcrates.listeners;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.animation.CrateAnimation;
import me.PM2.customcrates.crates.options.rewards.displaymenu.custom.DisplayPage;
import me.PM2.customcrates.crates.types.animations.inventory.InventoryCrateAnimation;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

// Clicks and closes in the plug-in's inventories, passed to the player's running animation, reward menu or config menu
public class InventoryListener implements Listener {
	private final SpecializedCrates plugin;

	public InventoryListener(SpecializedCrates plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		PlayerManager playerManager = PlayerManager.get(plugin, event.getWhoClicked());
		CrateAnimation animation = playerManager.getCurrentAnimation();
		if (animation != null) {
			animation.onInventoryClick(event);
			return;
		}
		if (InventoryCrateAnimation.handleClick(event)) {
			return;
		}
		if (playerManager.isInRewardMenu()) {
			event.setCancelled(true);
			DisplayPage.handleClick(event);
			return;
		}
		IGCMenu menu = playerManager.getLastConfigMenu();
		if (menu != null && menu.getInventoryBuilder() != null
				&& event.getInventory().equals(menu.getInventoryBuilder().getInventory())) {
			event.setCancelled(true);
			menu.handleClick(event.getRawSlot(), event.getClick());
		}
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		Player player = event.getPlayer();
		PlayerManager playerManager = PlayerManager.get(plugin, player);
		CrateAnimation animation = playerManager.getCurrentAnimation();
		if (animation != null) {
			animation.onInventoryClose(event);
		}
		InventoryCrateAnimation.handleClose(event);
		// The reward menu of /crate virtualcrates ends the opening the command began
		if (playerManager.isInRewardMenu() && playerManager.isOpening()) {
			playerManager.setOpenCrate(null);
			playerManager.setOpening(false);
		}
		DisplayPage.handleClose(player);
		playerManager.setInRewardMenu(false);
	}
}
