package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.ObtainType;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// The crate's essentials: display name, enabled, hidden, keyless, how it is obtained, and its animation
public class IGCCratesEssentials extends IGCMenuCrate {

    public IGCCratesEssentials(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate) {
        super(plugin, player, previousMenu, "&7&lEssentials", crate);
    }

    private ItemBuilder toggle(String name, boolean value) {
        return new ItemBuilder(value ? XMaterial.LIME_DYE : XMaterial.GRAY_DYE).setDisplayName("&a" + name).setLore(getCurrentValueLabel() + value);
    }

    @Override
    public void buildInventory() {
        InventoryBuilder inventory = createInventory(27);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventory.setItem(10, new ItemBuilder(XMaterial.WRITABLE_BOOK).setDisplayName("&aDisplay name").setLore(getCurrentValueLabel() + crate.getDisplayName()));
        inventory.setItem(11, toggle("Enabled", crate.isEnabled()));
        inventory.setItem(12, toggle("Hidden", crate.isHidden()));
        inventory.setItem(13, toggle("Keyless", crate.isKeyless()));
        inventory.setItem(14, new ItemBuilder(XMaterial.HOPPER).setDisplayName("&aObtain type").setLore(getCurrentValueLabel() + settings.getObtainType().name()).addLore("&7Click for the next one."));
        if (!crate.isMultiCrate()) {
            inventory.setItem(16, new ItemBuilder(XMaterial.ITEM_FRAME).setDisplayName("&aAnimation").setLore("&7The opening animation."));
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        switch (slot) {
            case 0:
                goBack();
                return;
            case 10:
                new InputMenu(getPlugin(), getPlayer(), "Display name", "The name shown for the crate.", crate.getDisplayName(), String.class, this);
                return;
            case 11:
                crate.setEnabled(!crate.isEnabled());
                break;
            case 12:
                crate.setHidden(!crate.isHidden());
                break;
            case 13:
                crate.setKeyless(!crate.isKeyless());
                break;
            case 14:
                ObtainType[] types = ObtainType.values();
                settings.setObtainType(types[(settings.getObtainType().ordinal() + 1) % types.length]);
                break;
            case 16:
                if (!crate.isMultiCrate()) new IGCCrateAnimation(getPlugin(), getPlayer(), this, crate).open();
                return;
            default:
                return;
        }
        open();
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        crate.setDisplayName(ChatColor.translateAlternateColorCodes('&', input));
        return true;
    }
}
