// Stand-in of Citizens (net.citizensnpcs.npc.skin.SkinnableEntity), written for this project: the entity of a player NPC whose skin can be set.
package net.citizensnpcs.npc.skin;

public interface SkinnableEntity {
    void setSkinName(String name);
}
