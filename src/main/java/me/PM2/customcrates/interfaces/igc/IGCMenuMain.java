package me.PM2.customcrates.interfaces.igc;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.crates.crateanimations.IGCAnimMenu;
import me.PM2.customcrates.interfaces.igc.fileconfigs.IGCMenuCrates;
import me.PM2.customcrates.interfaces.igc.fileconfigs.IGCMenuSQL;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCMenuMain extends IGCMenu {

    public IGCMenuMain(SpecializedCrates plugin, Player player, IGCMenu previousMenu) {
        super(plugin, player, previousMenu, "&7&lConfiguration");
    }

    @Override
    public void buildInventory() {
        InventoryBuilder inventory = createInventory(27);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventory.setItem(11, new ItemBuilder(XMaterial.CHEST).setDisplayName("&a&lCrates").setLore("&7Create, edit and delete crates."));
        inventory.setItem(13, new ItemBuilder(XMaterial.BOOK).setDisplayName("&e&lSQL settings").setLore("&7Edit the SQL connection settings."));
        inventory.setItem(15, new ItemBuilder(XMaterial.ITEM_FRAME).setDisplayName("&b&lMenu animation").setLore("&7Edit the menu animation settings."));
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        switch (slot) {
            case 0:
                goBack();
                break;
            case 11:
                new IGCMenuCrates(getPlugin(), getPlayer(), this).open();
                break;
            case 13:
                new IGCMenuSQL(getPlugin(), getPlayer(), this).open();
                break;
            case 15:
                new IGCAnimMenu(getPlugin(), getPlayer(), this).open();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        return false;
    }
}
