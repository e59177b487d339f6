// Stand-in of Citizens (net.citizensnpcs.api.trait.Trait), written for this project.
package net.citizensnpcs.api.trait;

public abstract class Trait {
    private final String name;

    protected Trait(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
