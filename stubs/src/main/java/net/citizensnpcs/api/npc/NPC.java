// Stand-in of Citizens (net.citizensnpcs.api.npc.NPC), written for this project.
package net.citizensnpcs.api.npc;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public interface NPC {
    boolean spawn(Location location);

    void destroy();

    boolean isSpawned();

    /** The entity of a spawned NPC, or null. */
    Entity getEntity();

    /** Where the NPC was last spawned, or null. */
    Location getStoredLocation();

    MetadataStore data();

    void addTrait(Trait trait);

    boolean hasTrait(Class<? extends Trait> trait);
}
