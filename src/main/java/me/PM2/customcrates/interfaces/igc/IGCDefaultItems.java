package me.PM2.customcrates.interfaces.igc;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.interfaces.items.ItemBuilder;

public enum IGCDefaultItems {
    EXIT_BUTTON(XMaterial.BARRIER, "&c&lExit", "&7Back to the previous menu."),
    SAVE_ONLY_BUTTON(XMaterial.LIME_DYE, "&a&lSave", "&7Save the changes to the file."),
    RELOAD_BUTTON(XMaterial.YELLOW_DYE, "&e&lReload", "&7Reload the plug-in from its files.");

    private final XMaterial material;
    private final String name;
    private final String lore;

    IGCDefaultItems(XMaterial material, String name, String lore) {
        this.material = material;
        this.name = name;
        this.lore = lore;
    }

    public ItemBuilder getItemBuilder() {
        return new ItemBuilder(material).setDisplayName(name).setLore(lore);
    }
}
