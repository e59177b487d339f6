/*
 * Serves as the shared base for crate displays backed by Citizens NPCs, with subclasses choosing
 * the entity type, data, spawn point and key. createDisplay waits five ticks and then removes any
 * NPC tracked for the crate's location and any NPC that NPCUtils finds for the crate. It then
 * clears the block, creates and sets up a new NPC, lets the subclass persist its data and spawn
 * it, and records it by location. removeDisplay destroys the recorded NPC. The map and the flag
 * array are static, so every subclass instance shares them.
 */
package me.PM2.customcrates.crates.types.display.npcs;

import java.util.HashMap;
import java.util.Map;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.types.display.CrateDisplayType;
import me.PM2.customcrates.crates.types.display.DynamicCratePlaceholder;
import me.PM2.customcrates.utils.LocationUtils;
import me.PM2.customcrates.utils.NPCUtils;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public abstract class EntityPlaceholder extends DynamicCratePlaceholder {

    /**
     * Maps a crate location to its NPC; lookups rely on Location's value equality, so a clone
     * finds the same entry.
     */
    private static Map<Location, NPC> npcsByLocation = new HashMap<>();
    /**
     * Flag array shared by all subclasses, which check it for null before some steps.
     */
    private static int[] bitStrt;
    private static final String[] labels;

    static {
        // Split the packed string into its parts and decode each one
        String[] decoded = new String[2];
        // Each part's length is the char stored just before it, except the first, which starts at
        // partLength; every decoded part fills the next slot of the two-entry array.
        int index = 0;
        int[] flags = new int[1];
        String packed = "";
        int length = ""
                .length();
        char partLength = ' ';
        // The one-element array is installed here, so getBitS is non-null once the class has
        // loaded.
        setBitS(flags);
        int pos = -1;
        while (true) {
            pos++;
            decoded[index++] = decode(28, toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        labels = decoded;
    }

    public EntityPlaceholder(SpecializedCrates c, CrateDisplayType displayType) {
        super(c, displayType);
    }
    public abstract EntityType getEntityType();

    public abstract void spawn(Location l, NPC npc);
    public abstract void setPersistentData(NPC npc);
    public abstract String getDisplayKey();

    public abstract void setValue(Object obj);

    @Override
    public void createDisplay(PlacedCrate pc) {
        // labels[0] is used as the debug message for the concrete class.
        plugin.getDebugUtils().logClassDebug(labels[0], this.getClass());

        // Runs on the server scheduler five ticks later rather than immediately.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            NPCRegistry reg = CitizensAPI.getNPCRegistry();
            Location l = pc.getLocation().clone();

            NPC npc;
            // Destroys the NPC already recorded for this location so recreating the display leaves
            // only one.
            if (npcsByLocation.containsKey(l)) {
                npc = npcsByLocation.remove(l);
                npc.destroy();
            }

            LocationUtils.clearLocation(pc.getLocation());

            // An NPC that NPCUtils finds for the crate is destroyed as well, which covers one that
            // is not recorded in the map.
            npc = NPCUtils.findNPC(pc);
            if (npc != null)
                npc.destroy();

            // The new NPC gets labels[1] as its name.
            npc = reg.createNPC(getEntityType(), labels[1]);
            NPCUtils.setupNPC(npc);

            // Subclass data is written before spawning, so the spawned NPC already carries it.
            this.setPersistentData(npc);

            this.spawn(l, npc);
            npcsByLocation.put(l, npc);
        }, 5);
    }

    @Override
    public void removeDisplay(PlacedCrate pc) {
        // Removing the entry before destroying it keeps the map from holding a destroyed NPC; a
        // location with no entry does nothing.
        NPC npc = getNpcMap().remove(pc.getLocation());
        if (npc != null) npc.destroy();
    }

    public static Map<Location, NPC> getNpcMap() {
        return npcsByLocation;
    }

    public static void setBitS(int[] bw) {
        bitStrt = bw;
    }

    public static int[] getBitS() {
        return bitStrt;
    }

    /**
     * Same as decode's input helper, except that input of fewer than two chars gets its first char
     * XORed with 5.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 5;
        }
        return chars;
    }

    /**
     * XORs each char with key ^ mask, with mask cycling over seven values by i % 7, and interns
     * the result.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 106;
                    break;
                case 5:
                    mask = 83;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
