// Stand-in of Citizens (net.citizensnpcs.api.npc.NPCRegistry), written for this project.
package net.citizensnpcs.api.npc;

import org.bukkit.entity.EntityType;

public interface NPCRegistry extends Iterable<NPC> {
    NPC createNPC(EntityType type, String name);
}
