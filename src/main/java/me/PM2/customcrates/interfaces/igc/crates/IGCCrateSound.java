package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.List;
import java.util.Optional;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.sounds.SoundData;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// Edits one sound of a tier: its sound, pitch and volume, or removes it
public class IGCCrateSound extends IGCMenuCrate {
    private final SoundData sound;
    private final String tier;

    public IGCCrateSound(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate, SoundData sound, String tier) {
        super(plugin, player, previousMenu, "&7&lSound: " + sound.getSound().name(), crate);
        this.sound = sound;
        this.tier = tier;
    }

    @Override
    public void buildInventory() {
        InventoryBuilder inventory = createInventory(27);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventory.setItem(8, new ItemBuilder(XMaterial.RED_DYE).setDisplayName("&c&lRemove").setLore("&7Remove this sound."));
        inventory.setItem(11, new ItemBuilder(XMaterial.NOTE_BLOCK).setDisplayName("&aSound").setLore(getCurrentValueLabel() + sound.getSound().name()));
        inventory.setItem(13, new ItemBuilder(XMaterial.PAPER).setDisplayName("&aPitch").setLore(getCurrentValueLabel() + sound.getPitch()));
        inventory.setItem(15, new ItemBuilder(XMaterial.PAPER).setDisplayName("&aVolume").setLore(getCurrentValueLabel() + sound.getVolume()));
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        switch (slot) {
            case 0:
                goBack();
                break;
            case 8:
                List<SoundData> sounds = settings.getSound().getSounds().get(tier);
                if (sounds != null) sounds.remove(sound);
                goBack();
                break;
            case 11:
                new InputMenu(getPlugin(), getPlayer(), "Sound", "The name of the sound.", sound.getSound().name(), String.class, this);
                break;
            case 13:
                new InputMenu(getPlugin(), getPlayer(), "Pitch", "The pitch, a decimal number.", sound.getPitch() + "", Float.class, this);
                break;
            case 15:
                new InputMenu(getPlugin(), getPlayer(), "Volume", "The volume, a decimal number.", sound.getVolume() + "", Float.class, this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        if (inputId.equalsIgnoreCase("Sound")) {
            Optional<XSound> match = XSound.matchXSound(input);
            if (!match.isPresent()) {
                ChatUtils.sendErrorMessage(getPlayer(), input + " is not a sound.");
                return false;
            }
            sound.setSound(match.get());
            return true;
        }
        if (!Utils.isFloat(input)) {
            ChatUtils.sendErrorMessage(getPlayer(), input + " is not a number.");
            return false;
        }
        if (inputId.equalsIgnoreCase("Pitch")) {
            sound.setPitch(Float.parseFloat(input));
        } else {
            sound.setVolume(Float.parseFloat(input));
        }
        return true;
    }
}
