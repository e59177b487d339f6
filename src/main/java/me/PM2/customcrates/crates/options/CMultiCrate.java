package me.PM2.customcrates.crates.options;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettingsBuilder;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.crateaction.CrateAction;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.utils.CrateUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// The crates a multi crate offers, by name, kept in its crate file under "multi-crate-crates": a player who uses a
// placed multi crate picks one of them in a menu and opens it there with its own key
public class CMultiCrate extends CSetting {
    private final List<String> crates = new ArrayList<>();

    public CMultiCrate(Crate crate) {
        super(crate);
    }

    @Override
    public void load(CrateSettingsBuilder builder, CrateState state) {
        crates.clear();
        crates.addAll(getSettingsFile().getConfig().getStringList("multi-crate-crates"));
    }

    @Override
    public void save() {
        getSettingsFile().getConfig().set("multi-crate-crates", crates);
    }

    public List<String> getCrates() {
        return crates;
    }

    // Shows the player the usable offered crates as their crate items; a click opens that crate at the placed crate,
    // as a placed crate of its own opens (CrateAction)
    public void openFor(Player player, PlacedCrate placedCrate) {
        List<Crate> offered = new ArrayList<>();
        for (String name : crates) {
            Crate option = Crate.exists(name) ? Crate.getCrate(plugin, name) : null;
            if (CrateUtils.isUsableCrate(option) && !option.isMultiCrate()) offered.add(option);
        }
        PlayerManager playerManager = PlayerManager.get(plugin, player);
        playerManager.setLastOpenCrate(placedCrate);
        playerManager.setOpenLocation(placedCrate.getLocation());
        new IGCMenu(plugin, player, null, crate.getDisplayName()) {
            @Override
            public void buildInventory() {
                InventoryBuilder inventory = createInventory(offered.size());
                for (int slot = 0; slot < offered.size() && slot < inventory.getSize(); slot++) {
                    inventory.setItem(slot, offered.get(slot).getSettings().getCrateItemHandler().createItem(1));
                }
                openAndTrack(inventory);
            }

            @Override
            public void onClick(int slot, ClickType clickType) {
                if (slot >= offered.size()) return;
                exit();
                CrateAction.openWithAnimation(plugin, offered.get(slot), player, placedCrate.getLocation(), true);
            }

            @Override
            public boolean handleInput(String inputId, String input) {
                return false;
            }
        }.open();
    }
}
