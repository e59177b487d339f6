// Stand-in of the Bukkit API (org.bukkit.scheduler.BukkitTask), written for this project.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
