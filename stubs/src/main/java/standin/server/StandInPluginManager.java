// Stand-in host: the plugin manager; loads a plug-in jar, enables and disables it, and delivers events.
package standin.server;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

final class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private static final class Registration {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final Class<?> eventType;
        final EventHandler handler;

        Registration(Plugin plugin, Listener listener, Method method, EventHandler handler) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.handler = handler;
        }
    }

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    static String fullName(Plugin plugin) {
        return plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion();
    }

    /** Loads a plug-in jar as a server does, registers its commands and runs its onLoad. */
    JavaPlugin load(File jar) throws Exception {
        PluginDescriptionFile description;
        try (JarFile jarFile = new JarFile(jar)) {
            JarEntry entry = jarFile.getJarEntry("plugin.yml");
            if (entry == null) throw new IllegalArgumentException("Jar does not contain plugin.yml");
            try (InputStream in = jarFile.getInputStream(entry)) {
                description = new PluginDescriptionFile(in);
            }
        }
        if (plugins.containsKey(description.getName())) throw new IllegalStateException("Ambiguous plugin name " + description.getName());
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
        Class<? extends JavaPlugin> mainClass = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
        JavaPlugin plugin = mainClass.getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File("plugins", description.getName()), jar, loader);
        plugins.put(description.getName(), plugin);
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            Object aliases = command.getValue().get("aliases");
            List<String> aliasList = new ArrayList<>();
            if (aliases instanceof Collection) for (Object alias : (Collection<?>) aliases) aliasList.add(String.valueOf(alias));
            else if (aliases != null) aliasList.add(String.valueOf(aliases));
            server.register(new PluginCommand(command.getKey(), aliasList, plugin));
        }
        plugin.getLogger().info("Loading " + fullName(plugin));
        try {
            plugin.onLoad();
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while loading " + fullName(plugin), e);
        }
        return plugin;
    }

    /** Enables a plug-in; where that throws, reports it and disables the plug-in again. */
    void enable(JavaPlugin plugin) {
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("Enabling " + fullName(plugin));
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + fullName(plugin), e);
            disablePlugin(plugin);
        }
    }

    void disableAll() {
        for (JavaPlugin plugin : new ArrayList<>(plugins.values())) disablePlugin(plugin);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin) || !plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + fullName(plugin));
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + fullName(plugin), e);
        }
        server.getScheduler().cancelTasks(plugin);
        registrations.removeIf(registration -> registration.plugin == plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            method.setAccessible(true);
            registrations.add(new Registration(plugin, listener, method, handler));
        }
    }

    @Override
    public void callEvent(Event event) {
        List<Registration> ordered = new ArrayList<>(registrations);
        ordered.sort(Comparator.comparing(registration -> registration.handler.priority()));
        for (Registration registration : ordered) {
            if (!registration.eventType.isInstance(event) || !registration.plugin.isEnabled()) continue;
            if (registration.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                registration.method.invoke(registration.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + fullName(registration.plugin), cause);
            }
        }
    }
}
