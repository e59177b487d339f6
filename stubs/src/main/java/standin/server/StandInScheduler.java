// Stand-in host: the scheduler; sync tasks run on the main thread's tick, async ones on a thread pool.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class StandInScheduler implements BukkitScheduler {
    private final Logger logger;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Stand-in async task");
        thread.setDaemon(true);
        return thread;
    });
    private volatile long currentTick;

    StandInScheduler(Logger logger) {
        this.logger = logger;
    }

    private final class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable body;
        final boolean sync;
        final long period; // 0: runs once
        volatile long due;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable body, boolean sync, long delay, long period) {
            this.id = nextId.getAndIncrement();
            this.owner = owner;
            this.body = body;
            this.sync = sync;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
        }

        public int getTaskId() {
            return id;
        }

        public void cancel() {
            cancelled = true;
            cancelTask(id);
        }

        void runReporting() {
            try {
                body.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "A task (id " + id + ") of " + StandInPluginManager.fullName(owner) + " threw", e);
            }
        }
    }

    private Task schedule(Plugin plugin, Runnable body, boolean sync, long delay, long period) {
        Task task = new Task(plugin, body, sync, delay, period);
        tasks.put(task.id, task);
        return task;
    }

    /** One tick of the clock, on the main thread: runs the sync tasks due and hands the async ones to the pool. */
    void tick() {
        long now = ++currentTick;
        List<Task> due = new ArrayList<>();
        for (Task task : tasks.values()) if (task.due <= now) due.add(task);
        due.sort(Comparator.comparingInt(task -> task.id));
        for (Task task : due) {
            if (task.cancelled) continue;
            if (task.period > 0) task.due = now + task.period; else tasks.remove(task.id);
            if (task.sync) {
                task.runReporting();
            } else {
                pool.execute(task::runReporting);
            }
        }
    }

    /** Cancels every task and gives running async tasks a few seconds to end. */
    void shutdown() {
        for (Integer id : tasks.keySet()) cancelTask(id);
        pool.shutdown();
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, true, 0, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, true, delay, Math.max(1, period));
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 0, 0);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, false, delay, 0);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, false, delay, Math.max(1, period));
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay).getTaskId();
    }

    private void cancelTask(int taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) task.cancelled = true;
    }

    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks.values()) if (task.owner == plugin) cancelTask(task.id);
    }
}
