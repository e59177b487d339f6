package me.PM2.customcrates.interfaces.igc.crates.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.rewards.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.customcrates.crates.options.rewards.displaymenu.custom.DisplayPage;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.crates.IGCMenuCrate;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;

// One page of the custom preview: left click a slot to put a reward there, right click to empty it
public class IGCCratePreviewEditor extends IGCMenuCrate {
    // Marker read by the code to steer its branches; non-null gives the real behaviour.
    private static final IGCMenu[] menus = new IGCMenu[0];

    private final CustomRewardDisplayer displayer;
    private final int page;
    private int selectedSlot;

    public IGCCratePreviewEditor(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate, CustomRewardDisplayer displayer, int page) {
        super(plugin, player, previousMenu, "&7&lPreview page " + page, crate);
        this.displayer = displayer;
        this.page = page;
    }

    public static IGCMenu[] getMenus() {
        return menus;
    }

    // The page as DisplayPage keeps it in the crate file
    private String getPath() {
        return "reward-display.pages." + page;
    }

    private FileConfiguration getConfig() {
        return displayer.getFileHandler().getConfig();
    }

    // The page's slots the editor shows: at most five rows, so that its own row of buttons fits below them
    private int getSize() {
        return Math.min(getConfig().getInt(getPath() + ".rows", 3), 5) * 9;
    }

    // Rereads the page from the crate file, adding it to the preview when it is new
    private DisplayPage loadPage() {
        if (!getConfig().contains(getPath() + ".rows")) getConfig().set(getPath() + ".rows", 3);
        DisplayPage displayPage = new DisplayPage(displayer, page);
        displayPage.load();
        displayer.getPages().put(page, displayPage);
        return displayPage;
    }

    @Override
    public void buildInventory() {
        Inventory shown = loadPage().buildInventory(getPlayer()).getInventory();
        int size = getSize();
        InventoryBuilder inventory = createInventory(size + 9);
        for (int slot = 0; slot < size; slot++) {
            inventory.setItem(slot, shown.getItem(slot));
        }
        inventory.setItem(size, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        if (page > 1) {
            inventory.setItem(size + 3, new ItemBuilder(XMaterial.ARROW).setDisplayName("&7Previous page"));
        }
        inventory.setItem(size + 5, new ItemBuilder(XMaterial.ARROW).setDisplayName("&7Next page"));
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        int size = getSize();
        if (slot == size) {
            goBack();
        } else if (slot == size + 3 && page > 1) {
            new IGCCratePreviewEditor(getPlugin(), getPlayer(), getPreviousMenu(), crate, displayer, page - 1).open();
        } else if (slot == size + 5) {
            new IGCCratePreviewEditor(getPlugin(), getPlayer(), getPreviousMenu(), crate, displayer, page + 1).open();
        } else if (slot < size && (clickType == ClickType.RIGHT || clickType == ClickType.SHIFT_RIGHT)) {
            getConfig().set(getPath() + ".rewards." + slot, null);
            open();
        } else if (slot < size) {
            selectedSlot = slot;
            new IGCCratePreviewRewards(getPlugin(), getPlayer(), this, crate, 1, slot, displayer).open();
        }
    }

    // The reward picked in IGCCratePreviewRewards for the selected slot
    @Override
    public boolean handleInput(String inputId, String rewardName) {
        getConfig().set(getPath() + ".items." + selectedSlot, null);
        getConfig().set(getPath() + ".rewards." + selectedSlot, rewardName);
        open();
        return true;
    }
}
