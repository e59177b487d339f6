/*
 * Bukkit runnable that does no work itself and hands each scheduled run to the plugin's
 * runScheduledTask.
 */
package me.PM2.customcrates;

import org.bukkit.scheduler.BukkitRunnable;

class CratesTask
extends BukkitRunnable {
    /**
     * Set once in the constructor.
     */
    final SpecializedCrates plugin;

    CratesTask(SpecializedCrates plugin) {
        this.plugin = plugin;
    }

    public void run() {
        this.plugin.runScheduledTask();
    }
}
