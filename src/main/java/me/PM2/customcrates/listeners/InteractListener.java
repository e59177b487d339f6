package me.PM2.customcrates.listeners;

import java.util.Map;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.crateaction.AttemptKeyUseAction;
import me.PM2.customcrates.crates.types.display.npcs.EntityPlaceholder;
import me.PM2.customcrates.players.PlayerManager;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

// Clicks on placed crates: a right click on the crate or on its NPC or mob uses a key on it; a left click doesn't break
// it outside delete mode
public class InteractListener implements Listener {
	// Counter read by the code to steer its branches; 0 gives the real behaviour.
	private static int counter = 0;

	private final SpecializedCrates plugin;

	public InteractListener(SpecializedCrates plugin) {
		this.plugin = plugin;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int counter) {
		InteractListener.counter = counter;
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();
		if (block == null || !PlacedCrate.crateExists(block.getLocation())) {
			return;
		}
		Player player = event.getPlayer();
		Location location = block.getLocation();
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (new AttemptKeyUseAction(plugin, player, location).execute()) {
				event.setCancelled(true);
			}
		} else if (event.getAction() == Action.LEFT_CLICK_BLOCK && !PlayerManager.get(plugin, player).isDeleteCrate()) {
			// In delete mode the click goes on to break the crate
			event.setCancelled(true);
		}
	}

	// A click on a crate shown as an NPC or a mob uses a key on the placed crate it stands for
	@EventHandler
	public void onInteractEntity(PlayerInteractEntityEvent event) {
		for (Map.Entry<Location, NPC> entry : EntityPlaceholder.getNpcMap().entrySet()) {
			if (event.getRightClicked().equals(entry.getValue().getEntity())) {
				if (new AttemptKeyUseAction(plugin, event.getPlayer(), entry.getKey()).execute()) {
					event.setCancelled(true);
				}
				return;
			}
		}
	}
}
