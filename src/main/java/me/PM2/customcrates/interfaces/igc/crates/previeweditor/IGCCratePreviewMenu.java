package me.PM2.customcrates.interfaces.igc.crates.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.rewards.displaymenu.RewardDisplayer;
import me.PM2.customcrates.crates.options.rewards.displaymenu.SimpleRewardDisplayer;
import me.PM2.customcrates.crates.options.rewards.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.crates.IGCMenuCrate;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// The crate's preview: shown or not, the simple or the custom layout, and the custom layout's pages
public class IGCCratePreviewMenu extends IGCMenuCrate {

    public IGCCratePreviewMenu(SpecializedCrates plugin, Player player, Crate crate, IGCMenu previousMenu) {
        super(plugin, player, previousMenu, "&7&lPreview", crate);
    }

    private boolean isCustom() {
        return settings.getDisplayer() instanceof CustomRewardDisplayer;
    }

    @Override
    public void buildInventory() {
        InventoryBuilder inventory = createInventory(27);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventory.setItem(11, new ItemBuilder(settings.isDisplayEnabled() ? XMaterial.LIME_DYE : XMaterial.GRAY_DYE).setDisplayName("&aPreview shown")
                .setLore(getCurrentValueLabel() + settings.isDisplayEnabled()));
        inventory.setItem(13, new ItemBuilder(XMaterial.BOOKSHELF).setDisplayName("&aCustom layout").setLore(getCurrentValueLabel() + isCustom()));
        if (isCustom()) {
            inventory.setItem(15, new ItemBuilder(XMaterial.CHEST).setDisplayName("&aEdit the pages"));
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        switch (slot) {
            case 0:
                goBack();
                return;
            case 11:
                settings.setDisplayEnabled(!settings.isDisplayEnabled());
                break;
            case 13:
                RewardDisplayer displayer = isCustom() ? new SimpleRewardDisplayer(crate) : new CustomRewardDisplayer(crate);
                displayer.loadConfig();
                settings.setDisplayer(displayer);
                break;
            case 15:
                if (isCustom()) new IGCCratePreviewEditor(getPlugin(), getPlayer(), this, crate, (CustomRewardDisplayer) settings.getDisplayer(), 1).open();
                return;
            default:
                return;
        }
        open();
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        return false;
    }
}
