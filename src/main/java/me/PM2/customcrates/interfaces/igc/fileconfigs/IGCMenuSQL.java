package me.PM2.customcrates.interfaces.igc.fileconfigs;

import com.cryptomorin.xseries.XMaterial;

import java.util.Map;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCMenuSQL extends IGCMenu {

    private static int counter = 0;

    public IGCMenuSQL(SpecializedCrates plugin, Player player, IGCMenu lastMenu) {
        super(plugin, player, lastMenu, strings[16]);
    }

    @Override
    public void buildInventory() {
        Map<String, Object> config = getPlugin().getSettings().getObjectValues();
        InventoryBuilder inventory = createInventory(27);

        int count = getCounter();

        inventory.setItem(18, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventory.setItem(0, IGCDefaultItems.SAVE_ONLY_BUTTON.getItemBuilder());
        inventory.setItem(9, IGCDefaultItems.RELOAD_BUTTON.getItemBuilder());

        inventory.setItem(11, new ItemBuilder(XMaterial.PAPER)
                .setDisplayName(strings[1])
                .addLore(strings[14])
                .addLore(strings[5] + config.get(strings[8])));

        inventory.setItem(12, new ItemBuilder(XMaterial.PAPER)
                .setDisplayName(strings[3])
                .addLore(strings[14])
                .addLore(strings[5] + config.get(strings[4])));

        inventory.setItem(13, new ItemBuilder(XMaterial.PAPER)
                .setDisplayName(strings[11])
                .addLore(strings[14])
                .addLore(strings[5] + config.get(strings[15])));

        inventory.setItem(14, new ItemBuilder(XMaterial.PAPER)
                .setDisplayName(strings[9])
                .addLore(strings[14])
                .addLore(strings[5] + config.get(strings[0])));

        inventory.setItem(15, new ItemBuilder(XMaterial.PAPER)
                .setDisplayName(strings[7])
                .addLore(strings[14])
                .addLore(strings[5] + config.get(strings[6])));

        openAndTrack(inventory);

        if (getFlowMarker() == null) {
            setCounter(count += 1);
        }
    }


    @Override
    public void onClick(int slot, ClickType clickType) {
        int counter = getCounter();
        // a non-zero counter starts at the save action and runs every later action
        if (counter != 0) {
            slot = 0;
        }
        switch (slot) {
            //Exit
            case 18:
                exit();
                ChatUtils.sendErrorMessage(getPlayer(), strings[10]);
                if (counter == 0) {
                    return;
                }
                //Save Only
            case 0:
                getPlugin().getSettings().saveConfig();
                ChatUtils.sendErrorMessage(getPlayer(), strings[10]);
                ChatUtils.sendInfoMessage(getPlayer(), strings[12]);
                if (counter == 0) {
                    return;
                }
                //Reload
            case 9:
                reload();
                ChatUtils.sendErrorMessage(getPlayer(), strings[10]);
                if (counter == 0) {
                    return;
                }
            case 11:
                new InputMenu(getPlugin(), getPlayer(), strings[8], String.valueOf(getPlugin().getSettings().getObjectValues().get(strings[8])), String.class, this, true);
                if (counter == 0) {
                    return;
                }
            case 12:
                new InputMenu(getPlugin(), getPlayer(), strings[4], String.valueOf(getPlugin().getSettings().getObjectValues().get(strings[4])), String.class, this, true);
                if (counter == 0) {
                    return;
                }
            case 13:
                new InputMenu(getPlugin(), getPlayer(), strings[15], String.valueOf(getPlugin().getSettings().getObjectValues().get(strings[15])), String.class, this, true);
                if (counter == 0) {
                    return;
                }
            case 14:
                new InputMenu(getPlugin(), getPlayer(), strings[0], String.valueOf(getPlugin().getSettings().getObjectValues().get(strings[0])), String.class, this, true);
                if (counter == 0) {
                    return;
                }
            case 15:
                new InputMenu(getPlugin(), getPlayer(), strings[6], String.valueOf(getPlugin().getSettings().getObjectValues().get(strings[6])), String.class, this, true);
        }
    }

    @Override
    public boolean handleInput(String key, String value) {
        getPlugin().getSettings().getObjectValues().put(key, value);
        ChatUtils.sendInfoMessage(getPlayer(), strings[2] + key + strings[13] + value + "");
        return true;
    }

    public static void setCounter(int value) {
        counter = value;
    }

    public static int getCounter() {
        return counter;
    }

    public static int getFallbackSlot() {
        int counter = getCounter();
        if (counter == 0) {
            return 22;
        }
        return 0;
    }



    private static final String[] strings;

    static {
        String tempString = "";
        int length = tempString.length();
        String[] resultString = new String[17];
        int i = 0;
        setCounter(0);
        char start = 17;
        int j = -1;
        outer:
        while (true) {
            int key = 72;
            ++j;
            // next encoded chunk
            String string = tempString.substring(j, j + start);
            int stage = -1;
            while (true) {
                String tempString2 = decrypt(key, toXorChars(string));
                switch (stage) {
                    case 0:
                        resultString[i++] = tempString2;
                        j += start;
                        if (j < length) {
                            start = tempString.charAt(j);
                            break;
                        }
                        strings = resultString;
                        break outer;
                    default:
                        resultString[i++] = tempString2;
                        j += start;
                        if (j < length) {
                            start = tempString.charAt(j);
                            continue outer;
                        }
                        tempString = "";
                        length = tempString.length();
                        start = 13;
                        j = -1;
                        break;
                }
                key = 34;
                ++j;
                string = tempString.substring(j, j + start);
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 20;
        }
        return chars;
    }

    private static String decrypt(int key, char[] value) {
        int n = value.length;
        char[] value2 = value;
        int key2 = key;
        for (int i = 0; n > i; ++i) {
            int key3;
            switch (i % 7) {
                case 0:
                    key3 = 66;
                    break;
                case 1:
                    key3 = 86;
                    break;
                case 2:
                    key3 = 116;
                    break;
                case 3:
                    key3 = 70;
                    break;
                case 4:
                    key3 = 120;
                    break;
                case 5:
                    key3 = 123;
                    break;
                default:
                    key3 = 20;
                    break;
            }
            value2[i] ^= (char)(key2 ^ key3);
        }
        return new String(value2).intern();
    }
}
