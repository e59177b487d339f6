// Stand-in of DecentHolograms' hologram (eu.decentsoftware.holograms.api.holograms.Hologram), written for this project.
package eu.decentsoftware.holograms.api.holograms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Hologram {
    private static final Map<String, Hologram> HOLOGRAMS = new HashMap<>();

    private final String name;
    private Location location;
    private List<String> lines;
    private final Set<UUID> viewers = new HashSet<>();

    private Hologram(String name, Location location, List<String> lines) {
        this.name = name;
        this.location = location;
        this.lines = new ArrayList<>(lines);
    }

    // The next three are used by the stand-in DHAPI; names are unique, as on the real server.
    public static Hologram create(String name, Location location, List<String> lines) {
        if (HOLOGRAMS.containsKey(name)) {
            throw new IllegalArgumentException("Hologram with that name already exists: " + name);
        }
        Hologram hologram = new Hologram(name, location, lines);
        HOLOGRAMS.put(name, hologram);
        return hologram;
    }

    public void setLines(List<String> lines) {
        this.lines = new ArrayList<>(lines);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean show(Player player, int pageIndex) {
        return viewers.add(player.getUniqueId());
    }

    public void delete() {
        HOLOGRAMS.remove(name);
        viewers.clear();
    }
}
