package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// The title, subtitle and action bar shown to the player in a tier (a crate state)
public class IGCCrateActions extends IGCTierMenu {
    private static final String[] NAMES = {"Title", "Subtitle", "Action bar"};

    public IGCCrateActions(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate, String tier) {
        super(plugin, player, previousMenu, "&7&lActions", crate, tier);
    }

    private String[] getActions() {
        return settings.getActions().computeIfAbsent(getState(), state -> new String[]{"", "", ""});
    }

    @Override
    public void buildInventory() {
        String[] actions = getActions();
        InventoryBuilder inventory = createInventory(27);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        for (int i = 0; i < NAMES.length; i++) {
            inventory.setItem(11 + 2 * i, new ItemBuilder(XMaterial.PAPER).setDisplayName("&a" + NAMES[i]).setLore(getCurrentValueLabel() + actions[i]));
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        if (slot == 0) {
            goBack();
        } else if (slot == 11 || slot == 13 || slot == 15) {
            int index = (slot - 11) / 2;
            new InputMenu(getPlugin(), getPlayer(), NAMES[index], "The text shown to the player.", getActions()[index], String.class, this);
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(inputId)) getActions()[i] = input;
        }
        return true;
    }
}
