package me.PM2.customcrates.interfaces.igc;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// Lists values; a pick is passed to the previous menu's handleInput with this menu's title as the input id
public class IGCListSelector extends IGCMenu {
    private static final int PER_PAGE = 36;

    private final List<?> values;
    private final XMaterial icon;
    private int page;

    public IGCListSelector(SpecializedCrates plugin, Player player, IGCMenu owner, String inputId, List<?> values, XMaterial icon, int page, List<String> descriptions) {
        super(plugin, player, owner, inputId);
        this.values = values;
        this.icon = icon;
        this.page = page;
    }

    @Override
    public void buildInventory() {
        int first = (page - 1) * PER_PAGE;
        InventoryBuilder inventory = createPageInventory(page, PER_PAGE, values.size());
        for (int i = 0; i < PER_PAGE && first + i < values.size(); i++) {
            ItemBuilder item = new ItemBuilder(icon).setDisplayName("&f" + values.get(first + i));
            inventory.setItem(9 + i, item);
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        int index = (page - 1) * PER_PAGE + slot - 9;
        if (clickPageRow(slot, page, PER_PAGE, values.size(), turned -> page = turned)) {
            return;
        }
        if (slot >= 9 && slot < 9 + PER_PAGE && index < values.size()) {
            if (getPreviousMenu().handleInput(getInventoryName(), values.get(index).toString())) {
                goBack();
            }
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        return false;
    }
}
