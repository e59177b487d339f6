package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// Lists the tiers; a pick opens the tier menu for that tier
public class IGCTierSelector extends IGCMenuCrate {
    private final List<String> tiers;
    private final IGCTierMenu tierMenu;

    public IGCTierSelector(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate, Set<String> tiers, IGCTierMenu tierMenu) {
        super(plugin, player, previousMenu, "&7&lChoose a tier", crate);
        this.tiers = new ArrayList<>(tiers);
        Collections.sort(this.tiers);
        this.tierMenu = tierMenu;
    }

    @Override
    public void buildInventory() {
        InventoryBuilder inventory = createInventory(9 + (tiers.size() + 8) / 9 * 9);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        for (int i = 0; i < tiers.size(); i++) {
            inventory.setItem(9 + i, new ItemBuilder(XMaterial.PAPER).setDisplayName("&f" + tiers.get(i)));
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        if (slot == 0) {
            goBack();
        } else if (slot >= 9 && slot - 9 < tiers.size()) {
            tierMenu.setTier(tiers.get(slot - 9));
            tierMenu.open();
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        return false;
    }
}
