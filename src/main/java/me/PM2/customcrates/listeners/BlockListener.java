package me.PM2.customcrates.listeners;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.crateaction.AttemptCrateUseAction;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

// Placing crate items and breaking placed crates
public class BlockListener implements Listener {
	private final SpecializedCrates plugin;

	public BlockListener(SpecializedCrates plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		if (new AttemptCrateUseAction(plugin, event.getPlayer(), event.getBlock().getLocation(), false).execute()) {
			event.setCancelled(true);
		}
	}

	// A placed crate goes only in delete mode (/crate deletecrate)
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Location location = event.getBlock().getLocation();
		if (!PlacedCrate.crateExists(location)) {
			return;
		}
		Player player = event.getPlayer();
		PlacedCrate placedCrate = PlacedCrate.getPlacedCrate(plugin, location);
		if (PlayerManager.get(plugin, player).isDeleteCrate()) {
			event.setDropItems(false);
			placedCrate.delete();
		} else {
			event.setCancelled(true);
		}
	}
}
