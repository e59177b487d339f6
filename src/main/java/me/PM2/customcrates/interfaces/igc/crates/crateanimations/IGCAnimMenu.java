/*
 * A single-row editor lets a player change the settings of the inventory-menu crate animation.
 * buildInventory shows an exit button, one book item for a text setting and three paper items for
 * whole-number settings, each with its current config value in the lore. Clicking a setting opens
 * an InputMenu with that key, its current value, a prompt and the expected type, with this menu as
 * the parent. The entered value comes back through handleInput, which checks it, writes it under
 * the animation's config prefix, saves the animation file and reports to the player.
 */
package me.PM2.customcrates.interfaces.igc.crates.crateanimations;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCAnimMenu extends IGCAnimation {

    public IGCAnimMenu(SpecializedCrates plugin, Player player, IGCMenu backMenu) {
        // Passing INV_MENU as the type makes every key read or written here resolve under that
        // type's config prefix.
        super(plugin, player, backMenu, STRINGS[18], CrateAnimationType.INV_MENU);
    }

    @Override
    public void buildInventory() {
        // The inventory has nine slots, so slots 0 to 8 are the only positions used by setItem and
        // onClick.
        InventoryBuilder inv = createInventory(9);

        // Back button
        inv.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());

        // The book is the only text setting, and its lore shows the raw config value, which may be
        // null if the key is unset.
        inv.setItem(2, new ItemBuilder(XMaterial.BOOK).setDisplayName(STRINGS[8]).addLore(getCurrentValueLabel() + getConfigString(STRINGS[3])).addLore("").addAutomaticLore(STRINGS[12], 30, STRINGS[10]));

        // Slots 4, 5 and 6 follow the same layout, each reading its own integer key, matching the
        // keys and Integer type opened in onClick.
        inv.setItem(4, new ItemBuilder(XMaterial.PAPER).setDisplayName(STRINGS[19]).addLore(getCurrentValueLabel()).addLore(STRINGS[2] + getConfigString(STRINGS[16])).addLore("").addAutomaticLore(STRINGS[12], 30, STRINGS[21]));
        inv.setItem(5, new ItemBuilder(XMaterial.PAPER).setDisplayName(STRINGS[5]).addLore(getCurrentValueLabel()).addLore(STRINGS[2] + getConfigString(STRINGS[7])).addLore("").addAutomaticLore(STRINGS[12], 30, STRINGS[14]));
        inv.setItem(6, new ItemBuilder(XMaterial.PAPER).setDisplayName(STRINGS[15]).addLore(getCurrentValueLabel()).addLore(STRINGS[2] + getConfigString(STRINGS[20])).addLore("").addAutomaticLore(STRINGS[12], 30, STRINGS[1]));

        openAndTrack(getInventoryBuilder());
    }

    @Override
    public void onClick(int slot, ClickType click) {
        // Clicks on slots 1, 3, 7 and 8 fall through the switch and do nothing.
        switch (slot) {
            case 0:
                goBack();
                break;
            case 2:
                // String.class makes handleInput skip the integer check and store the text exactly
                // as typed.
                new InputMenu(getPlugin(), getPlayer(), STRINGS[3], getConfigString(STRINGS[3]), STRINGS[17], String.class, this);
                break;
            case 4:
                new InputMenu(getPlugin(), getPlayer(), STRINGS[16], getConfigString(STRINGS[16]), STRINGS[11], Integer.class, this);
                break;
            case 5:
                new InputMenu(getPlugin(), getPlayer(), STRINGS[7], getConfigString(STRINGS[7]), STRINGS[13], Integer.class, this);
                break;
            case 6:
                new InputMenu(getPlugin(), getPlayer(), STRINGS[20], getConfigString(STRINGS[20]), STRINGS[4], Integer.class, this);
                break;
        }
    }

    @Override
    public boolean handleInput(String key, String value) {
        // The type of the currently open input menu decides whether the value is parsed, for
        // example "12" is stored as the Integer 12, while "abc" sends an error, writes nothing and
        // returns false.
        if (getInputMenu().getInputType() == Integer.class) {
            boolean error = false;
            if (Utils.isInteger(value)) {
                config.set(buildConfigPath(key), Integer.parseInt(value));
                fileHandler.save();
                ChatUtils.sendSuccessMessage(getPlayer(),
                        STRINGS[9] + key + STRINGS[6] + value + "");
            } else {
                error = true;
                ChatUtils.sendErrorMessage(getPlayer(), STRINGS[0]);
            }
            return !error;
        }
        // Text values are stored unchanged, and the file is saved after each change so edits
        // persist at once.
        config.set(buildConfigPath(key), value);
        fileHandler.save();
        ChatUtils.sendSuccessMessage(getPlayer(),
                STRINGS[9] + key + STRINGS[6] + value + "");
        return true;
    }


    private static final String[] STRINGS;

    // Decodes two length-prefixed blocks: the first with key 72, the second with key 60
    static {
        String[] decoded = new String[22];
        int index = 0;
        String input = "";
        int length = input.length();
        int blockSize = 45;
        int offset = -1;
        int key = 72;
        while (true) {
            offset++;
            String chunk = input.substring(offset, offset + blockSize);
            decoded[index++] = unscramble(key, toXorChars(chunk));
            if ((offset += blockSize) < length) {
                blockSize = input.charAt(offset);
                continue;
            }
            if (key == 60) {
                break;
            }
            input = "";
            length = input.length();
            blockSize = 15;
            offset = -1;
            key = 60;
        }
        STRINGS = decoded;
    }

    /**
     * Each char is XORed with k combined with a value from a seven-entry cycle picked by its
     * index, the array is changed in place, and the result is interned.
     */
    private static String unscramble(int k, char[] in) {
        for (int iterator = 0, len = in.length; iterator < len; iterator++)
            in[iterator] = (char) (in[iterator] ^ (k ^ (switch (iterator % 7) {
                case 0 -> 0x64;
                case 1 -> 0x41;
                case 2 -> 0x7c;
                case 3 -> 0x6d;
                case 4 -> 0x1e;
                case 5 -> 0x23;
                default -> 0x53;
            })));
        return new String(in).intern();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // Only arrays shorter than two chars get their first char XORed before unscrambling.
            chars[0] ^= 0x53;
        }
        return chars;
    }
}
