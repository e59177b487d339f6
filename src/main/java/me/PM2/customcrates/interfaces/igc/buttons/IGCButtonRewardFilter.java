/*
 * A hopper button that shows and cycles the sort order for crate rewards. sortType starts at
 * CREATED_ORDER. Each click moves it to getNext() and returns true so the inventory is redrawn,
 * and createItem then shows the new order's name and description lines. getValue hands the current
 * order to whoever reads the button.
 */
package me.PM2.customcrates.interfaces.igc.buttons;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.crates.CRewards;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

public class IGCButtonRewardFilter implements IGCButton {
    /**
     * Package-visible and mutable; onClick replaces it on every click.
     */
    CRewards.RewardSortType sortType;
    private static final String[] texts;

    public IGCButtonRewardFilter() {
        sortType = CRewards.RewardSortType.CREATED_ORDER;
    }

    private static RuntimeException unwrap(RuntimeException ex) {
        return ex;
    }

    private static char[] toChars(String src) {
        char[] chars = src.toCharArray();
        if(chars.length < 2) {
            // A single-char chunk is XORed with 74 before decode runs.
            chars[0] ^= 74;
        }

        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;

        while(length > index) {
            int current;
            char mask;
            char original = chars[current = index++];
            // With key 1, index 2 for example is XORed with 83 ^ 1 = 82.
            switch(current % 7) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 73;
                    break;
                case 4:
                    mask = 57;
                    break;
                case 5:
                    mask = 3;
                    break;
                default:
                    mask = 74;
            }

            chars[current] = (char)(original ^ mask ^ key);
        }

        return (new String(chars)).intern();
    }

    @Override
    public ItemBuilder createItem() {
        ItemBuilder builder = new ItemBuilder(XMaterial.HOPPER);
        int[] flags = IGCButtonType.getFlags();

        builder.setDisplayName(texts[0]);
        builder.addLore(texts[1] + this.sortType.getName());
        builder.addLore("");
        String[] description = this.sortType.getDescription();
        int count = description.length;
        int index = 0;

        // When the flags are null, the loop adds only the first description line and returns what
        // that addLore call produced. Otherwise every line is appended and the builder is
        // returned. An empty description skips the loop, leaving the name, the sort line and the
        // blank line.
        while(index < count) {
            String line = description[index];
            try {
                ItemBuilder result = builder.addLore(line);
                if(flags == null) {
                    return result;
                }

                ++index;
                if(flags != null) {
                    continue;
                }
            } catch (RuntimeException ex) {
                throw unwrap(ex);
            }

            IGCMenu.setMenuFlags(new int[1]);
            break;
        }

        return builder;
    }

    @Override
    public boolean onClick(IGCMenu menu) {
        this.sortType = this.sortType.getNext();
        // True asks the caller to update the inventory, so the hopper is rebuilt showing the new
        // order.
        return true;
    }

    @Override
    public CRewards.RewardSortType getValue() {
        return this.sortType;
    }



    // Decodes the text table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 24;
        int pos = -1;

        // The first chunk is 24 chars. Each later length is read from the char after the previous
        // chunk, and each chunk is decoded with key 1 into one of two slots.
        while(true) {
            char[] chars = toChars(packed.substring(++pos, pos + chunkLength));
            int slot = count++;
            String text = decode(1, chars);
            decoded[slot] = text;
            if((pos += chunkLength) >= packedLength) {
                break;
            }

            chunkLength = packed.charAt(pos);
        }

        texts = decoded;
    }
}
