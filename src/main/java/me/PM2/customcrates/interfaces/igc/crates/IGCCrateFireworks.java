package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.particles.FireworkData;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// The fireworks of a tier: add one typed in chat, click one to remove it
public class IGCCrateFireworks extends IGCTierMenu {

    public IGCCrateFireworks(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate, String tier) {
        super(plugin, player, previousMenu, "&7&lFireworks", crate, tier);
    }

    private List<FireworkData> getFireworks() {
        List<FireworkData> fireworks = settings.getFireworkSettings().getFireworks().get(tier);
        return fireworks == null ? new ArrayList<>() : fireworks;
    }

    @Override
    public void buildInventory() {
        List<FireworkData> fireworks = getFireworks();
        InventoryBuilder inventory = createInventory(9 + (fireworks.size() + 8) / 9 * 9, 18);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventory.setItem(8, new ItemBuilder(XMaterial.PAPER).setDisplayName("&a&lAdd a firework").setLore("&7Tier: " + tier));
        for (int i = 0; i < fireworks.size() && i < 45; i++) {
            FireworkData firework = fireworks.get(i);
            inventory.setItem(9 + i, new ItemBuilder(XMaterial.FIREWORK_ROCKET).setDisplayName("&f" + firework.getType().name())
                    .setLore("&7" + firework).addLore("").addLore("&cClick to remove."));
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        List<FireworkData> fireworks = getFireworks();
        if (slot == 0) {
            goBack();
        } else if (slot == 8) {
            new InputMenu(getPlugin(), getPlayer(), "Firework", "type;colours;fade colours;flicker;trail;power, colours as hex RGB split by commas, e.g. BALL;FF0000;FFFFFF;true;false;1", String.class, this);
        } else if (slot >= 9 && slot - 9 < fireworks.size()) {
            settings.getFireworkSettings().removeFirework(tier, fireworks.get(slot - 9));
            open();
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        FireworkData firework = new FireworkData(crate, settings);
        try {
            firework.load(input);
        } catch (RuntimeException e) {
            ChatUtils.sendErrorMessage(getPlayer(), input + " is not a firework.");
            return false;
        }
        settings.getFireworkSettings().addFirework(tier, firework);
        return true;
    }
}
