// Stand-in of Citizens (net.citizensnpcs.api.npc.MetadataStore), written for this project.
package net.citizensnpcs.api.npc;

public interface MetadataStore {
    void setPersistent(String key, Object value);
}
