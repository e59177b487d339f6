// Stand-in of Citizens (net.citizensnpcs.api.trait.TraitFactory), written for this project.
package net.citizensnpcs.api.trait;

public interface TraitFactory {
    /** Makes the trait known, so that NPCs saved with it get it back when they are loaded again. */
    void registerTrait(TraitInfo info);
}
