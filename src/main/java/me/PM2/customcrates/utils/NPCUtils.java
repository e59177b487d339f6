package me.PM2.customcrates.utils;

import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.types.display.npcs.IdentifierTrait;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class NPCUtils {

    private static final String CITIZENS = "Citizens";

    private NPCUtils() {}

    // Whether Citizens is on the server and enabled
    public static boolean isAvailable() {
        return Bukkit.getPluginManager().isPluginEnabled(CITIZENS);
    }

    // The crate NPC standing at the placed crate (mobs stand one block lower), or null
    public static NPC findNPC(PlacedCrate placedCrate) {
        Location crateLocation = placedCrate.getLocation();
        for (NPC npc : CitizensAPI.getNPCRegistry()) {
            if (!npc.hasTrait(IdentifierTrait.class)) continue;
            Location npcLocation = npc.getStoredLocation();
            if (npcLocation == null || npcLocation.getWorld() == null) continue;
            if (!npcLocation.getWorld().equals(crateLocation.getWorld())) continue;
            int heightDifference = crateLocation.getBlockY() - npcLocation.getBlockY();
            if (npcLocation.getBlockX() == crateLocation.getBlockX() && npcLocation.getBlockZ() == crateLocation.getBlockZ()
                    && (heightDifference == 0 || heightDifference == 1)) {
                return npc;
            }
        }
        return null;
    }

    // Marks a new NPC as a crate's, so that findNPC finds it again
    public static void setupNPC(NPC npc) {
        npc.addTrait(new IdentifierTrait());
    }
}
