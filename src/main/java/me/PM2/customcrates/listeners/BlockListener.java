package me.PM2.customcrates.listeners;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.crateaction.AttemptCrateUseAction;
import me.PM2.customcrates.crates.options.ObtainType;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

// Placing crate items, breaking placed crates and lucky chests turning up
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

	// A placed crate goes only in delete mode (/crate deletecrate); another block, broken by a player with lucky crates
	// on, may turn into a lucky chest crate, each at its chance
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Location location = event.getBlock().getLocation();
		Player player = event.getPlayer();
		if (!PlacedCrate.crateExists(location)) {
			if (PlayerManager.get(plugin, player).getPlayerDataManager().isLuckyCrateEnabled()) {
				for (Crate crate : Crate.getLoadedCrates().values()) {
					if (crate.getSettings().getObtainType().equals(ObtainType.LUCKYCHEST)
							&& Math.random() * 100 < crate.getSettings().getLuckyChestSettings().getChance()) {
						// the block stays for the crate to take its place
						event.setCancelled(true);
						PlacedCrate.getPlacedCrate(plugin, location).setup(crate, true, true, true);
						return;
					}
				}
			}
			return;
		}
		PlacedCrate placedCrate = PlacedCrate.getPlacedCrate(plugin, location);
		if (PlayerManager.get(plugin, player).isDeleteCrate()) {
			event.setDropItems(false);
			placedCrate.delete();
		} else {
			event.setCancelled(true);
		}
	}
}
