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
    private final List<String> descriptions;
    private int page;

    public IGCListSelector(SpecializedCrates plugin, Player player, IGCMenu owner, String inputId, List<?> values, XMaterial icon, int page, List<String> descriptions) {
        super(plugin, player, owner, inputId);
        this.values = values;
        this.icon = icon;
        this.page = page;
        this.descriptions = descriptions;
    }

    @Override
    public void buildInventory() {
        int first = (page - 1) * PER_PAGE;
        int shown = Math.min(PER_PAGE, values.size() - first);
        InventoryBuilder inventory = createInventory(9 + (shown + 8) / 9 * 9, 18);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        if (page > 1) {
            inventory.setItem(2, new ItemBuilder(XMaterial.ARROW).setDisplayName("&7Previous page"));
        }
        if (values.size() > first + PER_PAGE) {
            inventory.setItem(6, new ItemBuilder(XMaterial.ARROW).setDisplayName("&7Next page"));
        }
        for (int i = 0; i < shown; i++) {
            ItemBuilder item = new ItemBuilder(icon).setDisplayName("&f" + values.get(first + i));
            if (descriptions != null && first + i < descriptions.size()) {
                item.setLore(descriptions.get(first + i));
            }
            inventory.setItem(9 + i, item);
        }
        inventory.open();
        trackOpenInventory();
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        int index = (page - 1) * PER_PAGE + slot - 9;
        if (slot == 0) {
            goBack();
        } else if (slot == 2 && page > 1) {
            page--;
            open();
        } else if (slot == 6 && values.size() > page * PER_PAGE) {
            page++;
            open();
        } else if (slot >= 9 && slot < 9 + PER_PAGE && index < values.size()) {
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
