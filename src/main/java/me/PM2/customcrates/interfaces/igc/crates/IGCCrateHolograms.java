package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.CHologram;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// The crate's hologram: its lines (add one, click one to remove it), its height and the reward hologram
public class IGCCrateHolograms extends IGCMenuCrate {

    public IGCCrateHolograms(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate) {
        super(plugin, player, previousMenu, "&7&lHologram", crate);
    }

    @Override
    public void buildInventory() {
        CHologram hologram = settings.getHologramSettings();
        List<String> lines = hologram.getLines();
        InventoryBuilder inventory = createInventory(18 + (lines.size() + 8) / 9 * 9, 27);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventory.setItem(2, new ItemBuilder(XMaterial.LADDER).setDisplayName("&aHeight").setLore(getCurrentValueLabel() + hologram.getYOffset()));
        inventory.setItem(4, new ItemBuilder(XMaterial.BOOK).setDisplayName("&aReward hologram").setLore(getCurrentValueLabel() + hologram.getHologramText()));
        inventory.setItem(6, new ItemBuilder(XMaterial.PAPER).setDisplayName("&aReward hologram duration").setLore(getCurrentValueLabel() + hologram.getDuration()));
        inventory.setItem(8, new ItemBuilder(XMaterial.PAPER).setDisplayName("&a&lAdd a line"));
        for (int i = 0; i < lines.size() && i < 36; i++) {
            inventory.setItem(18 + i, new ItemBuilder(XMaterial.PAPER).setDisplayName("&f" + lines.get(i)).setLore("&cClick to remove."));
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        CHologram hologram = settings.getHologramSettings();
        switch (slot) {
            case 0:
                goBack();
                return;
            case 2:
                new InputMenu(getPlugin(), getPlayer(), "Height", "How far above the crate the hologram floats.", hologram.getYOffset() + "", Double.class, this);
                return;
            case 4:
                new InputMenu(getPlugin(), getPlayer(), "Reward hologram", "The text shown above the crate with the reward.", hologram.getHologramText(), String.class, this);
                return;
            case 6:
                new InputMenu(getPlugin(), getPlayer(), "Duration", "How long the reward hologram stays, in ticks.", hologram.getDuration() + "", Integer.class, this);
                return;
            case 8:
                new InputMenu(getPlugin(), getPlayer(), "Line", "The text of the new line.", String.class, this);
                return;
            default:
                if (slot >= 18 && slot - 18 < hologram.getLines().size()) {
                    hologram.removeLine(slot - 18);
                    open();
                }
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        CHologram hologram = settings.getHologramSettings();
        if (inputId.equalsIgnoreCase("Line")) {
            hologram.addLine(input);
        } else if (inputId.equalsIgnoreCase("Reward hologram")) {
            hologram.setHologramText(input);
        } else if (inputId.equalsIgnoreCase("Height")) {
            if (!Utils.isDouble(input)) {
                ChatUtils.sendErrorMessage(getPlayer(), input + " is not a number.");
                return false;
            }
            hologram.setYOffset(Double.parseDouble(input));
        } else {
            if (!Utils.isInteger(input)) {
                ChatUtils.sendErrorMessage(getPlayer(), input + " is not a whole number.");
                return false;
            }
            hologram.setDuration(Integer.parseInt(input));
        }
        return true;
    }
}
