// Stand-in of the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): the fields of a plugin.yml, written for this project.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final String description;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    /** Reads a plugin.yml; name and main are required. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        if (!(loaded instanceof Map)) throw new IllegalArgumentException("plugin.yml is not a map");
        Map<String, Object> map = (Map<String, Object>) loaded;
        if (map.get("name") == null || map.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml lacks name or main");
        }
        name = map.get("name").toString();
        main = map.get("main").toString();
        version = String.valueOf(map.getOrDefault("version", ""));
        description = map.get("description") == null ? null : map.get("description").toString();
        if (map.get("commands") instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) map.get("commands")).entrySet()) {
                Map<String, Object> values = new LinkedHashMap<>();
                if (e.getValue() instanceof Map) {
                    ((Map<Object, Object>) e.getValue()).forEach((k, v) -> values.put(String.valueOf(k), v));
                }
                commands.put(String.valueOf(e.getKey()), values);
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return Collections.unmodifiableMap(commands);
    }

    public String getDescription() {
        return description;
    }
}
