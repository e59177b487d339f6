// Stand-in of the Bukkit API (org.bukkit.scheduler.BukkitScheduler), written for this project.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Delays and periods are in server ticks (20 a second); sync tasks run on the main thread. */
public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

    /** Returns the task id. */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

    void cancelTasks(Plugin plugin);
}
