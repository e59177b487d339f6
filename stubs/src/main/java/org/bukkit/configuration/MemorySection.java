// Stand-in of the Bukkit API (org.bukkit.configuration): a YAML configuration on SnakeYAML, written for this project.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

/** A section kept in memory: its own keys in insertion order, child sections as values. */
public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String name;
    private final String fullPath;

    /** Makes a root section; only a {@link Configuration} may call this. */
    protected MemorySection() {
        if (!(this instanceof Configuration)) {
            throw new IllegalStateException("A root section must be a Configuration");
        }
        this.root = (Configuration) this;
        this.name = "";
        this.fullPath = "";
    }

    /** Makes a child section named {@code name} under {@code parent}. */
    protected MemorySection(ConfigurationSection parent, String name) {
        this.name = Objects.requireNonNull(name, "name");
        this.root = parent.getRoot();
        String parentPath = parent.getCurrentPath();
        this.fullPath = parentPath.isEmpty() ? name : parentPath + "." + name;
    }

    // ---- tree ----

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        walk("", deep, (key, value) -> keys.add(key));
        return keys;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        walk("", deep, values::put);
        return values;
    }

    private void walk(String prefix, boolean deep, java.util.function.BiConsumer<String, Object> sink) {
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String key = prefix + e.getKey();
            sink.accept(key, e.getValue());
            if (deep && e.getValue() instanceof MemorySection) {
                ((MemorySection) e.getValue()).walk(key + ".", true, sink);
            }
        }
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public boolean isSet(String path) {
        return get(path) != null;
    }

    @Override
    public String getCurrentPath() {
        return fullPath;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Configuration getRoot() {
        return root;
    }

    @Override
    public Object get(String path) {
        return get(path, null);
    }

    @Override
    public Object get(String path, Object def) {
        Objects.requireNonNull(path, "path");
        if (path.isEmpty()) {
            return this;
        }
        String[] parts = path.split("\\.", -1);
        MemorySection section = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.map.get(parts[i]);
            if (!(child instanceof MemorySection)) {
                return def;
            }
            section = (MemorySection) child;
        }
        Object value = section.map.get(parts[parts.length - 1]);
        return value != null ? value : def;
    }

    /** Stores {@code value} at {@code path}; null removes the key, a Map or a section becomes a child section. */
    @Override
    public void set(String path, Object value) {
        Objects.requireNonNull(path, "path");
        if (path.isEmpty()) {
            throw new IllegalArgumentException("Cannot set a value at an empty path");
        }
        if (value instanceof ConfigurationSection) {
            value = toMap((ConfigurationSection) value); // copy it before the tree changes
        }
        String[] parts = path.split("\\.", -1);
        MemorySection section = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.map.get(parts[i]);
            if (!(child instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                child = new MemorySection(section, parts[i]);
                section.map.put(parts[i], child);
            }
            section = (MemorySection) child;
        }
        String key = parts[parts.length - 1];
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map) {
            MemorySection child = new MemorySection(section, key);
            section.map.put(key, child);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                child.set(String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            section.map.put(key, value);
        }
    }

    private static Map<String, Object> toMap(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof ConfigurationSection ? toMap((ConfigurationSection) v) : v);
        }
        return out;
    }

    @Override
    public ConfigurationSection createSection(String path) {
        return createSection(path, new LinkedHashMap<>());
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        set(path, values == null ? new LinkedHashMap<>() : values);
        return getConfigurationSection(path);
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    // ---- typed values ----

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public boolean isString(String path) {
        return get(path) instanceof String;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public boolean isInt(String path) {
        return get(path) instanceof Integer;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public boolean isBoolean(String path) {
        return get(path) instanceof Boolean;
    }

    @Override
    public double getDouble(String path) {
        return getDouble(path, 0.0);
    }

    @Override
    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    @Override
    public boolean isDouble(String path) {
        return get(path) instanceof Double;
    }

    @Override
    public long getLong(String path) {
        return getLong(path, 0L);
    }

    @Override
    public long getLong(String path, long def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    @Override
    public boolean isLong(String path) {
        return get(path) instanceof Long;
    }

    // ---- lists ----

    @Override
    public List<?> getList(String path) {
        return getList(path, null);
    }

    @Override
    public List<?> getList(String path, List<?> def) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : def;
    }

    /** The list at {@code path} with its scalar elements as strings; empty when there is no list. */
    @Override
    public List<String> getStringList(String path) {
        return convertList(path, o -> o instanceof String || o instanceof Number || o instanceof Boolean
                || o instanceof Character ? String.valueOf(o) : null);
    }

    private <T> List<T> convertList(String path, Function<Object, T> convert) {
        List<T> out = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object element : list) {
                T converted = element == null ? null : convert.apply(element);
                if (converted != null) {
                    out.add(converted);
                }
            }
        }
        return out;
    }
}
