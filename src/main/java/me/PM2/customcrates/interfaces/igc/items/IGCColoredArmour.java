/*
 * Provides a three-row inventory menu for editing the RGB color of an EditableItem. buildInventory
 * puts an exit button in slot 0 and three dye items in slots 11, 13 and 15, each showing one
 * channel of the item's current color. onClick sends slot 0 back to the parent and opens an
 * InputMenu for a dye slot, passing this menu so the typed value returns through handleInput.
 * handleInput parses the value, writes it into the channel matched by the input ID and stores the
 * color back on the item. All texts and input IDs come from a static string table built once at
 * class load.
 */
package me.PM2.customcrates.interfaces.igc.items;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.EditableItem;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.items.attributes.RGBColor;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCColoredArmour extends IGCMenu {

    /**
     * Every color read for the lore and every color write in handleInput goes through this item,
     * given by the constructor.
     */
    EditableItem item;

    public IGCColoredArmour(SpecializedCrates plugin, Player player, IGCMenu parent, EditableItem item) {
        super(plugin, player, parent, strings[10]);
        this.item = item;
    }

    @Override
    public void buildInventory() {
        // 27 slots are three rows of nine, so slots 11, 13 and 15 are columns 2, 4 and 6 of the
        // middle row.
        InventoryBuilder builder = createInventory(27);

        builder.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());

        ItemBuilder redDyeItem = new ItemBuilder(XMaterial.RED_DYE, 1);
        redDyeItem.setDisplayName(strings[4]);
        // The color is read on every build, so a rebuilt menu shows the latest channel values.
        redDyeItem.addLore("").addLore(strings[11]).addLore(strings[7] + item.getColor().getRed());

        ItemBuilder limeDyeItem = new ItemBuilder(XMaterial.LIME_DYE, 1);
        limeDyeItem.setDisplayName(strings[2]);
        limeDyeItem.addLore("").addLore(strings[11]).addLore(strings[7] + item.getColor().getGreen());

        ItemBuilder blueDyeItem = new ItemBuilder(XMaterial.LIGHT_BLUE_DYE, 1);
        blueDyeItem.setDisplayName(strings[1]);
        blueDyeItem.addLore("").addLore(strings[11]).addLore(strings[7] + item.getColor().getBlue());

        builder.setItem(11, redDyeItem);
        builder.setItem(13, limeDyeItem);
        builder.setItem(15, blueDyeItem);

        openAndTrack(builder);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        // Clicks on any other slot do nothing.
        switch (slot) {
            case 0:
                goBack();
                return;

            case 11:
                // The input ID given here must equal the one handleInput compares against, or the
                // red channel is never set; the current value is passed as the starting text.
                new InputMenu(getPlugin(), getPlayer(), strings[9], item.getColor().getRed() + "", strings[14], Float.class, this);
                return;

            case 13:
                new InputMenu(getPlugin(), getPlayer(), strings[5], item.getColor().getGreen() + "", strings[13], Float.class, this);
                return;

            case 15:
                new InputMenu(getPlugin(), getPlayer(), strings[12], item.getColor().getBlue() + "", strings[3], Float.class, this);
                return;
        }
    }

    @Override
    public boolean handleInput(String inputID, String value) {

        int number;

        try {
            // Input such as "abc" or "12.5" fails here, the player gets an error and false is
            // returned; any int, even 300 or -5, goes on to the setter unchanged.
            number = Integer.parseInt(value);
        } catch (Exception e) {
            ChatUtils.sendErrorMessage(getPlayer(), value + strings[8]);
            return false;
        }

        RGBColor  rgb = item.getColor();

        // The ID match ignores case; an ID that matches none of the three leaves rgb as it was,
        // yet it is still stored and success is still reported.
        if(inputID.equalsIgnoreCase(strings[9]))
            rgb.setRed(number);

        else if(inputID.equalsIgnoreCase(strings[5]))
            rgb.setGreen(number);

        else if(inputID.equalsIgnoreCase(strings[12]))
            rgb.setBlue(number);

        // Writing rgb back through setColor updates the item whether or not getColor returned the
        // item's own instance.
        item.setColor(rgb);

        ChatUtils.sendSuccessMessage(getPlayer(), strings[0] + inputID + strings[6] + value + "");
        return true;
    }
    /**
     * Indices 0 to 14 are used, matching the 15 entries the static block fills.
     */
    private static final String[]strings;
    static {
        // Decodes the packed string table in chunks; the first pass uses key 76, later passes key 123
        String[] decoded = new String[15];
        // count is the next free table slot; index points at the current chunk, and chunkLength
        // starts at 17.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0011';
        int index = -1;

        outer:
        while (true) {
            int key = 76;
            index++;
            String chunk = data.substring(index, index + chunkLength);
            int stage = -1;

            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // Moving index past the chunk lands on a character that holds the next
                        // chunk's length; the loop head then steps over it.
                        if ((index += chunkLength) < dataLength) {
                            chunkLength = data.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < dataLength) {
                            chunkLength = data.charAt(index);
                            continue outer;
                        }

                        // Once the first segment is used up, state resets so the inner loop reads
                        // a second segment in stage 0 with key 123.
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0011';
                        index = -1;
                        break;
                }

                key = 123;
                index++;
                chunk = data.substring(index, index + chunkLength);
                stage = 0;
            }
        }

        strings = decoded;
    }

    /**
     * A one-character chunk gets an extra XOR with 0x12 before decode.
     */
    private static char[] toChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x12;
        }
        return chars;
    }

    /**
     * Each character is XORed with key combined with a mask chosen by its position mod 7; with key
     * 76, position 0 uses 76^39 = 107 and position 3 uses 76^18 = 94.
     */
    private static String decode(int key, char[] chars) {
        for(int i = 0; i < chars.length; ++i) {
            switch(i % 7) {
                case 0:
                    chars[i] ^= (char)(key ^ 39);
                    break;
                case 1:
                    chars[i] ^= (char)(key ^ 57);
                    break;
                case 2:
                    chars[i] ^= (char)(key ^ 28);
                    break;
                case 3:
                    chars[i] ^= (char)(key ^ 18);
                    break;
                case 4:
                    chars[i] ^= (char)(key ^ 126);
                    break;
                case 5:
                    chars[i] ^= (char)(key ^ 18);
                    break;
                default:
                    chars[i] ^= (char)(key ^ 18);
            }
        }

        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
