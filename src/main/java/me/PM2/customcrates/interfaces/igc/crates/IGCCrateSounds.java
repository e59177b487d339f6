package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.HashMap;
import java.util.Optional;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.sounds.SoundData;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.InventoryUtils;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCCrateSounds extends IGCTierMenu {

    HashMap<Integer, SoundData> slotSounds = new HashMap<>();
    SoundData selectedSound;

    private static final String[] strings;
    public IGCCrateSounds(SpecializedCrates plugin, Player player, IGCMenu caller, Crate crate, String tier) {
        super(plugin, player, caller, strings[1], crate, tier);
    }

    // Decodes the string table in chunks; each chunk's length is read from the data itself
    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0002';
        int index = -1;
        outer:
        while (true) {
            int key = 119;
            index++;
            String chunk = data.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = IGCCrateSounds.decryptString(key, IGCCrateSounds.charsOf(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\n';
                        index = -1;
                        break;
                }
                key = 85;
                index++;
                chunk = data.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public void buildInventory() {
        boolean hasSounds = this.crate.getSettings().getSound().getSounds().containsKey(this.tier);
        int soundCount = hasSounds ? this.crate.getSettings().getSound().getSounds().get(this.tier).size() : 0;
        InventoryBuilder inventoryBuilder = this.createInventory(InventoryUtils.getInventorySize(4, soundCount + 9));
        inventoryBuilder.setItem(9, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventoryBuilder.setItem(8, new ItemBuilder(XMaterial.PAPER).setDisplayName(strings[7]).setLore(strings[5]).addLore(strings[16]));
        if (this.crate.getSettings().getSound().getSounds().containsKey(this.tier)) {
            int slot = 2;
            for (SoundData soundData : this.crate.getSettings().getSound().getSounds().get(this.tier)) {
                // wrap to the third column of the next row
                if (slot % 9 == 7) {
                    slot += 4;
                }
                inventoryBuilder.setItem(slot, new ItemBuilder(XMaterial.NOTE_BLOCK).setDisplayName(strings[0] + soundData.getSound().name()).setLore(strings[2] + soundData.getVolume()).addLore(strings[8] + soundData.getPitch()));
                this.slotSounds.put(slot, soundData);
                ++slot;
            }
        }
        openAndTrack(inventoryBuilder);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        if (slot == 9) {
            this.goBack();
            return;
        }
        if (slot == 8) {
            new InputMenu(this.getPlugin(), this.getPlayer(), strings[15], strings[12], strings[10], String.class, this, true);
            return;
        }
        if (this.getInventoryBuilder().getInventory().getItem(slot) == null) return;
        if (!XMaterial.NOTE_BLOCK.isSimilar(this.getInventoryBuilder().getInventory().getItem(slot))) return;
        SoundData soundData = this.slotSounds.get(slot);
        new IGCCrateSound(this.getPlugin(), this.getPlayer(), this, this.crate, soundData, this.tier).open();
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        if (inputId.equalsIgnoreCase(strings[15])) {
            Optional<XSound> optional = XSound.matchXSound(input);
            if (optional.isPresent()) {
                this.selectedSound = new SoundData(optional.get());
                new InputMenu(this.getPlugin(), this.getPlayer(), strings[4], strings[12], strings[11], Float.class, this);
            } else {
                ChatUtils.sendErrorMessage(this.getPlayer(), input + strings[13]);
            }
        } else if (inputId.equalsIgnoreCase(strings[4])) {
            if (Utils.isFloat(input)) {
                this.selectedSound.setPitch(Float.parseFloat(input));
                new InputMenu(this.getPlugin(), this.getPlayer(), strings[14], strings[12], strings[3], Float.class, this);
            } else {
                ChatUtils.sendErrorMessage(this.getPlayer(), input + strings[9]);
            }
        } else if (inputId.equalsIgnoreCase(strings[14])) {
            if (Utils.isFloat(input)) {
                this.selectedSound.setVolume(Float.parseFloat(input));
                this.settings.getSound().addSound(this.tier, this.selectedSound);
                this.getPlayer().closeInventory();
                new IGCCrateSound(this.getPlugin(), this.getPlayer(), this, this.crate, this.selectedSound, this.tier).open();
            } else {
                ChatUtils.sendErrorMessage(this.getPlayer(), input + strings[6]);
            }
        }
        return false;
    }

    private static char[] charsOf(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 79;
        }
        return chars;
    }

    private static String decryptString(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ (i % 7 == 0 ? 91 : (i % 7 == 1 ? 27 : (i % 7 == 2 ? 20 : (i % 7 == 3 ? 95 : (i % 7 == 4 ? 57 : (i % 7 == 5 ? 81 : 79))))))));
        }
        return new String(chars).intern();
    }
}
