// Stand-in of Citizens (net.citizensnpcs.api.trait.TraitInfo), written for this project: a trait class and the name it is saved under.
package net.citizensnpcs.api.trait;

public final class TraitInfo {
    private final Class<? extends Trait> traitClass;
    private String name;

    private TraitInfo(Class<? extends Trait> traitClass) {
        this.traitClass = traitClass;
    }

    public static TraitInfo create(Class<? extends Trait> traitClass) {
        return new TraitInfo(traitClass);
    }

    public TraitInfo withName(String name) {
        this.name = name;
        return this;
    }
}
