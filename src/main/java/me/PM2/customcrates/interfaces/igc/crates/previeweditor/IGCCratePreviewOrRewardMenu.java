package me.PM2.customcrates.interfaces.igc.crates.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.crates.IGCCrateRewards;
import me.PM2.customcrates.interfaces.igc.crates.IGCMenuCrate;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCCratePreviewOrRewardMenu extends IGCMenuCrate {
    private static final String[] strings;

    public IGCCratePreviewOrRewardMenu(SpecializedCrates plugin, Player player, Crate crate, IGCMenu previous) {
        super(plugin, player, previous, strings[0], crate);
    }

    @Override
    public void buildInventory() {
        InventoryBuilder builder = createInventory(9);

        builder.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());

        ItemBuilder rewards = new ItemBuilder(XMaterial.LIGHT_BLUE_DYE, 1);
        rewards.setDisplayName(strings[5]);
        rewards.addAutomaticLore(strings[4], 30, strings[2]);
        builder.setItem(3, rewards);

        ItemBuilder preview = new ItemBuilder(XMaterial.CHEST, 1);
        preview.setDisplayName(strings[3]);
        preview.addAutomaticLore(strings[4], 30, strings[1]);
        builder.setItem(5, preview);

        openAndTrack(builder);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        IGCMenu[] menus = IGCCratePreviewEditor.getMenus();
        if (menus == null) {
            new IGCCrateRewards(getPlugin(), getPlayer(), this, getCrate(), 1).open();
            new IGCCratePreviewMenu(getPlugin(), getPlayer(), getCrate(), this).open();
            return;
        }
        switch (slot) {
            case 3:
                new IGCCrateRewards(getPlugin(), getPlayer(), this, getCrate(), 1).open();
                break;
            case 5:
                new IGCCratePreviewMenu(getPlugin(), getPlayer(), getCrate(), this).open();
                break;
            case 0:
                goBack();
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        return false;
    }

    // Each data string holds segments, every segment after the first preceded by its length as a char
    static {
        String[] decoded = new String[6];
        int counter = 0;
        String data = "";
        int dataLength = data.length();
        char segmentLength = '\u0011';
        int index = -1;
        while (true) {
            index++;
            decoded[counter++] = xorDecrypt(105, toXorChars(data.substring(index, index + segmentLength)));
            if ((index += segmentLength) < dataLength) {
                segmentLength = data.charAt(index);
                continue;
            }
            break;
        }

        data = "";
        dataLength = data.length();
        segmentLength = '\u0002';
        index = -1;
        while (true) {
            index++;
            decoded[counter++] = xorDecrypt(2, toXorChars(data.substring(index, index + segmentLength)));
            if ((index += segmentLength) < dataLength) {
                segmentLength = data.charAt(index);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x40;
        }
        return chars;
    }

    private static String xorDecrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 38;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
