package me.PM2.customcrates.crates.types.display;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.PlacedCrate;

import org.bukkit.Material;

// A crate shown as a block of one material
public class MaterialPlaceholder extends DynamicCratePlaceholder {
    private Material material = Material.CHEST;

    public MaterialPlaceholder(SpecializedCrates plugin) {
        super(plugin, CrateDisplayType.BLOCK);
    }

    @Override
    public void createDisplay(PlacedCrate pc) {
        pc.getLocation().getBlock().setType(material);
    }

    @Override
    public void removeDisplay(PlacedCrate pc) {
        pc.getLocation().getBlock().setType(Material.AIR);
    }

    @Override
    public void setValue(Object obj) {
        this.material = (Material) obj;
    }

    @Override
    public String getDisplayKey() {
        return material.name();
    }
}
