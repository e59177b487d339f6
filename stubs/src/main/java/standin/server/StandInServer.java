// Stand-in host: the server program; loads one plug-in jar, enables it, runs the tick clock and the console.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer implements Server {
    private static final long TICK_NANOS = TimeUnit.SECONDS.toNanos(1) / 20;

    private final Logger logger = Logger.getLogger("StandInServer");
    private final StandInScheduler scheduler = new StandInScheduler(logger);
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInConsole console = new StandInConsole();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Map<UUID, OfflinePlayer> offlinePlayers = new ConcurrentHashMap<>();
    private final BlockingQueue<Runnable> mainThreadQueue = new LinkedBlockingQueue<>();
    private volatile boolean running = true;

    private StandInServer() {
        logger.setUseParentHandlers(false);
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (isLoggable(record)) {
                    System.out.print(getFormatter().format(record));
                    System.out.flush();
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        };
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                StringWriter out = new StringWriter();
                out.append('[').append(record.getLevel().getName()).append("] ").append(formatMessage(record)).append(System.lineSeparator());
                if (record.getThrown() != null) record.getThrown().printStackTrace(new PrintWriter(out));
                return out.toString();
            }
        });
        logger.addHandler(handler);
    }

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("Usage: java -jar stubs-1.0-server.jar <plugin.jar>");
            System.exit(2);
        }
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        server.logger.info("Starting the stand-in server for Minecraft 1.20.4 (" + server.getVersion() + ")");
        File jar = new File(args[0]);
        try {
            server.pluginManager.enable(server.pluginManager.load(jar));
        } catch (Throwable e) {
            server.logger.log(Level.SEVERE, "The plug-in jar " + jar + " did not load", e);
        }
        server.logger.info("Ready: type console commands, one a line; \"stop\" ends the server");
        server.startConsoleReader();
        server.runMainThread();
    }

    /** Reads console lines on their own thread and hands each to the main thread; end of input stops. */
    private void startConsoleReader() {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String commandLine = line;
                    mainThreadQueue.add(() -> dispatchCommand(console, commandLine));
                }
            } catch (IOException e) {
                logger.log(Level.WARNING, "Could not read the console", e);
            }
            mainThreadQueue.add(this::stop);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** The tick clock: 20 ticks a second; console lines run between ticks. */
    private void runMainThread() {
        long nextTick = System.nanoTime();
        while (running) {
            for (Runnable job; running && (job = mainThreadQueue.poll()) != null; ) job.run();
            if (!running) break;
            scheduler.tick();
            nextTick += TICK_NANOS;
            long wait = nextTick - System.nanoTime();
            if (wait > 0) {
                try {
                    TimeUnit.NANOSECONDS.sleep(wait);
                } catch (InterruptedException e) {
                    break;
                }
            } else {
                nextTick = System.nanoTime();
            }
        }
        logger.info("Ending: the plug-in is disabled");
        pluginManager.disableAll();
        scheduler.shutdown();
        System.out.flush();
        System.exit(0);
    }

    private void stop() {
        running = false;
    }

    void register(PluginCommand command) {
        commands.putIfAbsent(command.getName().toLowerCase(Locale.ROOT), command);
        for (String alias : command.getAliases()) commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.trim();
        if (line.startsWith("/")) line = line.substring(1);
        if (line.isEmpty()) return false;
        String[] words = line.split("\\s+");
        String label = words[0].toLowerCase(Locale.ROOT);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (label.equals("stop")) {
            stop();
            return true;
        }
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("No command is named " + label);
            return false;
        }
        try {
            command.execute(sender, label, args);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "The command '" + line + "' of " + StandInPluginManager.fullName(command.getPlugin()) + " threw", e);
        }
        return true;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public String getVersion() {
        return "StandIn-1.0 (MC: 1.20.4)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }

    /** No players connect to the stand-in. */
    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.emptyList();
    }

    @Override
    public Player getPlayer(String name) {
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        return null;
    }

    @Override
    public Player getPlayerExact(String name) {
        return null;
    }

    /** A player known by name only gets an id made from the name, the same each time. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return offlinePlayer(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return offlinePlayer(id, null);
    }

    /** A player who is not online: a name and an id, the rest empty (a proxy, so members added to OfflinePlayer need nothing here). */
    private OfflinePlayer offlinePlayer(UUID id, String name) {
        return offlinePlayers.computeIfAbsent(id, key -> (OfflinePlayer) Proxy.newProxyInstance(OfflinePlayer.class.getClassLoader(),
                new Class<?>[] {OfflinePlayer.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getName": return name;
                        case "getUniqueId": return id;
                        case "equals": return proxy == args[0];
                        case "hashCode": return id.hashCode();
                        case "toString": return "OfflinePlayer{name=" + name + ", id=" + id + "}";
                        default:
                            Class<?> type = method.getReturnType();
                            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                    }
                }));
    }

    /** The stand-in loads no worlds. */
    @Override
    public World getWorld(String name) {
        return null;
    }

    @Override
    public List<World> getWorlds() {
        return Collections.emptyList();
    }

    @Override
    public int broadcastMessage(String message) {
        console.sendMessage(message);
        return 0;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title);
    }
}
