// Stand-in host: the plugin manager; loads a plug-in jar, enables and disables it. It fires no events.
package standin.server;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

final class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    static String fullName(Plugin plugin) {
        return plugin.getDescription().getName() + " (version " + plugin.getDescription().getVersion() + ")";
    }

    /** Loads a plug-in jar as a server does, registers its commands and runs its onLoad. */
    JavaPlugin load(File jar) throws Exception {
        PluginDescriptionFile description;
        try (JarFile jarFile = new JarFile(jar)) {
            JarEntry entry = jarFile.getJarEntry("plugin.yml");
            if (entry == null) throw new IllegalArgumentException(jar + " holds no plugin.yml, so it is no plug-in");
            try (InputStream in = jarFile.getInputStream(entry)) {
                description = new PluginDescriptionFile(in);
            }
        }
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
        Class<? extends JavaPlugin> mainClass = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
        JavaPlugin plugin = mainClass.getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File("plugins", description.getName()), loader);
        plugins.put(description.getName(), plugin);
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            Object aliases = command.getValue().get("aliases");
            List<String> aliasList = new ArrayList<>();
            if (aliases instanceof Collection) for (Object alias : (Collection<?>) aliases) aliasList.add(String.valueOf(alias));
            else if (aliases != null) aliasList.add(String.valueOf(aliases));
            server.register(new PluginCommand(command.getKey(), aliasList, plugin));
        }
        plugin.getLogger().info("Calling onLoad of " + fullName(plugin));
        try {
            plugin.onLoad();
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "onLoad of " + fullName(plugin) + " failed", e);
        }
        return plugin;
    }

    /** Enables a plug-in; where that throws, reports it and disables the plug-in again. */
    void enable(JavaPlugin plugin) {
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("Calling onEnable of " + fullName(plugin));
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "onEnable of " + fullName(plugin) + " failed", e);
            disablePlugin(plugin);
        }
    }

    void disableAll() {
        for (JavaPlugin plugin : new ArrayList<>(plugins.values())) disablePlugin(plugin);
    }

    void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Calling onDisable of " + fullName(plugin));
        try {
            plugin.setEnabled(false);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "onDisable of " + fullName(plugin) + " failed", e);
        }
        server.getScheduler().cancelTasks(plugin);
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

    /** The stand-in fires no events, so a listener has nothing to be told. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
    }
}
