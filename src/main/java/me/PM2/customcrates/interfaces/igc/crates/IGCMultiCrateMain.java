package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// The crates a multi crate offers: click a crate to add it or take it out
public class IGCMultiCrateMain extends IGCMenuCrate {

    public IGCMultiCrateMain(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate) {
        super(plugin, player, previousMenu, "&7&lMulti crate", crate);
    }

    private List<String> getCrateNames() {
        List<String> names = new ArrayList<>();
        for (Crate loaded : Crate.getLoadedCrates().values()) {
            if (!loaded.isMultiCrate()) names.add(loaded.getName());
        }
        Collections.sort(names);
        return names;
    }

    @Override
    public void buildInventory() {
        List<String> names = getCrateNames();
        List<String> included = settings.getMultiCrateSettings().getCrates();
        InventoryBuilder inventory = createInventory(9 + (names.size() + 8) / 9 * 9, 18);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        for (int i = 0; i < names.size() && i < 45; i++) {
            boolean in = included.contains(names.get(i));
            inventory.setItem(9 + i, new ItemBuilder(in ? XMaterial.CHEST : XMaterial.GRAY_DYE).setDisplayName("&f" + names.get(i))
                    .setLore(in ? "&aOffered, click to take it out." : "&7Not offered, click to add it."));
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        List<String> names = getCrateNames();
        if (slot == 0) {
            goBack();
        } else if (slot >= 9 && slot - 9 < names.size()) {
            List<String> included = settings.getMultiCrateSettings().getCrates();
            String name = names.get(slot - 9);
            if (!included.remove(name)) included.add(name);
            open();
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        return false;
    }
}
