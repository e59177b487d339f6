// Stand-in of DecentHolograms' API (eu.decentsoftware.holograms.api.DHAPI), written for this project.
package eu.decentsoftware.holograms.api;

import java.util.List;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import org.bukkit.Location;

public final class DHAPI {
    private DHAPI() {
    }

    public static Hologram createHologram(String name, Location location, List<String> lines) {
        return Hologram.create(name, location, lines);
    }

    public static void setHologramLines(Hologram hologram, List<String> lines) {
        hologram.setLines(lines);
    }

    public static void moveHologram(Hologram hologram, Location location) {
        hologram.setLocation(location);
    }
}
