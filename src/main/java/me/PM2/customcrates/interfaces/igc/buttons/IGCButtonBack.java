/*
 * A back button for the in-game menus. createItem builds a gray dye item whose name and lore come
 * from the static texts table, and onClick either calls goBack on a menu or closes the player's
 * inventory. The static initializer fills texts once, using toChars and decode, before any
 * instance method can read it. onClick returns false on every path, so the caller is never asked
 * to refresh the inventory.
 */
package me.PM2.customcrates.interfaces.igc.buttons;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

public class IGCButtonBack implements IGCButton {
    private static final String[] texts;

    /**
     * Returns its argument unchanged, so each "throw unwrap(ex)" rethrows the very exception that
     * was caught.
     */
    private static RuntimeException unwrap(RuntimeException ex) {
        return ex;
    }

    private static char[] toChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2) {
            // A one-character chunk gets an extra XOR with 35 before decode applies its own
            // index-0 mask.
            chars[0] ^= 35;
        }

        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;

        while (length > index) {
            int current = index++;
            char original = chars[current];
            char mask;
            // The mask repeats every 7 positions. For example, index 8 gives 8 % 7 = 1 and mask
            // 28, and with key 37 that char is XORed with 28 ^ 37 = 57.
            switch(current % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 64;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 35;
            }

            chars[current] = (char)(original ^ mask ^ key);
        }

        return (new String(chars)).intern();
    }

    @Override
    public ItemBuilder createItem() {
        ItemBuilder builder = new ItemBuilder(XMaterial.GRAY_DYE, 1);
        builder.setDisplayName(texts[1]);
        builder.addLore(texts[0]);
        IGCButtonType.getFlags();
        builder.addLore("");

        try {
            builder.addLore(texts[2]);
            // When IGCMenu has no menu flags, a new five-element array is stored through
            // IGCButtonType.setFlags before the item is returned.
            if (IGCMenu.getMenuFlags() == null) {
                IGCButtonType.setFlags(new int[5]);
            }

            return builder;
        } catch (RuntimeException ex) {
            throw unwrap(ex);
        }
    }

    @Override
    public boolean onClick(IGCMenu menu) {
        int[] flags = IGCButtonType.getFlags();

        IGCMenu target;
        resolveTarget: {
            try {
                target = menu.getPreviousMenu();
                // With no flags, goBack is called on the previous menu itself. With flags and a
                // previous menu present, the current menu's goBack is used instead.
                if (flags == null) {
                    break resolveTarget;
                }

                if (target != null) {
                    target = menu;
                    break resolveTarget;
                }
            } catch (RuntimeException ex) {
                try {
                    throw unwrap(ex);
                } catch (RuntimeException rethrown) {
                    throw unwrap(rethrown);
                }
            }

            // No menu to return to, so the inventory is closed
            try {
                menu.getPlayer().closeInventory();
                return false;
            } catch (RuntimeException ex) {
                throw unwrap(ex);
            }
        }

        target.goBack();
        boolean result = false;
        if (flags != null) {
            return result;
        } else {
            return result;
        }
    }

    @Override
    public Object getValue() {
        return null;
    }


    // Decodes the text table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 36;
        int pos = -1;

        // The first chunk is 36 chars. After each chunk, the char at the next position gives the
        // following chunk's length and is skipped by the pre-increment of pos. Each chunk is
        // decoded with key 37 into the next of three slots.
        while(true) {
            char[] chars = toChars(packed.substring(++pos, pos + chunkLength));
            int slot = count++;
            String text = decode(37, chars);
            decoded[slot] = text;
            if((pos += chunkLength) >= packedLength) {
                break;
            }

            chunkLength = packed.charAt(pos);
        }

        texts = decoded;
    }
}
