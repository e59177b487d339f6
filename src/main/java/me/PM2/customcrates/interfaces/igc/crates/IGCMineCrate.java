package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// A lucky chest crate: the chance, in percent, that mining a block turns it up
public class IGCMineCrate extends IGCMenuCrate {

    public IGCMineCrate(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate) {
        super(plugin, player, previousMenu, "&7&lLucky chest", crate);
    }

    @Override
    public void buildInventory() {
        InventoryBuilder inventory = createInventory(9);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventory.setItem(4, new ItemBuilder(XMaterial.ENDER_CHEST).setDisplayName("&aChance")
                .setLore(getCurrentValueLabel() + settings.getLuckyChestSettings().getChance() + "%"));
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        if (slot == 0) {
            goBack();
        } else if (slot == 4) {
            new InputMenu(getPlugin(), getPlayer(), "Chance", "The chance in percent that a mined block turns up the crate.",
                    settings.getLuckyChestSettings().getChance() + "", Double.class, this);
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        if (!Utils.isDouble(input) || Double.parseDouble(input) < 0 || Double.parseDouble(input) > 100) {
            ChatUtils.sendErrorMessage(getPlayer(), input + " is not a chance from 0 to 100.");
            return false;
        }
        settings.getLuckyChestSettings().setChance(Double.parseDouble(input));
        return true;
    }
}
