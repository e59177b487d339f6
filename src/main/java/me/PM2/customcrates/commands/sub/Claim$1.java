package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class Claim$1 extends BukkitRunnable {
    final Claim claim;
    final SpecializedCrates plugin;
    final Player player;

    Claim$1(Claim claim, SpecializedCrates plugin, Player player) {
        this.claim = claim;
        this.plugin = plugin;
        this.player = player;
    }

    public void run() {
        // Runs the commands queued for the player while they were offline
        this.plugin.getDataHandler().runQueue(this.player.getUniqueId());
    }
}
