package me.PM2.customcrates.crates.types.display;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.PlacedCrate;

// The display of a crate type at each of its placed crates
public abstract class DynamicCratePlaceholder {
    protected final SpecializedCrates plugin;
    private final CrateDisplayType displayType;

    public DynamicCratePlaceholder(SpecializedCrates plugin, CrateDisplayType displayType) {
        this.plugin = plugin;
        this.displayType = displayType;
    }

    // Puts the display at the placed crate
    public abstract void createDisplay(PlacedCrate pc);

    public abstract void removeDisplay(PlacedCrate pc);

    // Moves the crate's hologram to fit the display; a block leaves it where it is
    public void spawnDisplay(PlacedCrate pc) {
    }

    // What the display shows (a Material, a display EntityType or a skin name) and its name in the crate file
    public abstract void setValue(Object obj);

    public abstract String getDisplayKey();

    public CrateDisplayType getDisplayType() {
        return displayType;
    }
}
