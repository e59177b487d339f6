// Stand-in of Citizens (net.citizensnpcs.api.CitizensAPI), written for this project: one registry kept in memory.
package net.citizensnpcs.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.citizensnpcs.api.npc.MetadataStore;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.trait.TraitFactory;
import net.citizensnpcs.api.trait.TraitInfo;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public final class CitizensAPI {
    private static final NPCRegistry registry = new MemoryRegistry();
    private static final TraitFactory traitFactory = new MemoryTraitFactory();

    private CitizensAPI() {
    }

    public static NPCRegistry getNPCRegistry() {
        return registry;
    }

    public static TraitFactory getTraitFactory() {
        return traitFactory;
    }

    // The traits registered, kept for restoring saved NPCs with them (the stand-in saves none)
    private static final class MemoryTraitFactory implements TraitFactory {
        private final List<TraitInfo> registered = new ArrayList<>();

        @Override
        public void registerTrait(TraitInfo info) {
            registered.add(info);
        }
    }

    private static final class MemoryRegistry implements NPCRegistry {
        private final List<NPC> npcs = new ArrayList<>();

        @Override
        public NPC createNPC(EntityType type, String name) {
            NPC npc = new MemoryNPC(this);
            npcs.add(npc);
            return npc;
        }

        @Override
        public Iterator<NPC> iterator() {
            return new ArrayList<>(npcs).iterator();
        }
    }

    // An NPC of the stand-in: the server has no entities, so a spawned NPC has a location but no entity.
    private static final class MemoryNPC implements NPC {
        private final MemoryRegistry owner;
        private final MetadataStore data = new MemoryMetadata();
        private final Map<Class<? extends Trait>, Trait> traits = new HashMap<>();
        private Location location;
        private boolean spawned;

        MemoryNPC(MemoryRegistry owner) {
            this.owner = owner;
        }

        @Override
        public boolean spawn(Location location) {
            this.location = location.clone();
            this.spawned = true;
            return true;
        }

        @Override
        public void destroy() {
            spawned = false;
            owner.npcs.remove(this);
        }

        @Override
        public boolean isSpawned() {
            return spawned;
        }

        @Override
        public Entity getEntity() {
            return null;
        }

        @Override
        public Location getStoredLocation() {
            return location == null ? null : location.clone();
        }

        @Override
        public MetadataStore data() {
            return data;
        }

        @Override
        public void addTrait(Trait trait) {
            traits.put(trait.getClass(), trait);
        }

        @Override
        public boolean hasTrait(Class<? extends Trait> trait) {
            return traits.containsKey(trait);
        }
    }

    private static final class MemoryMetadata implements MetadataStore {
        private final Map<String, Object> values = new HashMap<>();

        @Override
        public void setPersistent(String key, Object value) {
            values.put(key, value);
        }
    }
}
