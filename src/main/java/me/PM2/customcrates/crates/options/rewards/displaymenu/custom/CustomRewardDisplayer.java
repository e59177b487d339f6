package me.PM2.customcrates.crates.options.rewards.displaymenu.custom;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.rewards.displaymenu.RewardDisplayer;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.items.SaveableItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CustomRewardDisplayer extends RewardDisplayer {
    
    
    private final HashMap<Integer, DisplayPage> pages = new HashMap<>();
    private final HashMap<String, SaveableItemBuilder> items = new HashMap<>();
    private String title;
    private String subtitle;
    private String footer;
    public CustomRewardDisplayer(Crate crate) {
        super(crate);
    }

    @Override
    public void openFor(Player player) {
        if (pages.containsKey(1)) pages.get(1).open(player);
    }

    @Override
    public InventoryBuilder buildInventory(Player player) {
        if (!pages.containsKey(1)) return null;
        return pages.get(1).buildInventory(player);
    }
    
    @Override
    public void loadConfig() {
        loadDefaults();
        FileConfiguration crateRewardDisplayerSettingsConfig = getCrate().getSettings().getFileHandler().getConfig();
        if (crateRewardDisplayerSettingsConfig.isConfigurationSection(decodedStrings[0])) {
            for (String itemID : crateRewardDisplayerSettingsConfig.getConfigurationSection(decodedStrings[0]).getKeys(false)) {
                SaveableItemBuilder sIB = new SaveableItemBuilder(XMaterial.STONE, 1);
                boolean success = sIB.loadFrom(getCrate().getSettings().getFileHandler(), decodedStrings[1] + itemID,
                        getCrate().getSettings().getStatusLogger(), StatusLoggerEvent.SETTINGS_REWARD_DISPLAYER_ITEM_FAILURE,
                        StatusLoggerEvent.SETTINGS_REWARD_DISPLAYER_ENCHANTMENT_ADD_FAILURE,
                        StatusLoggerEvent.SETTINGS_REWARD_DISPLAYER_POTION_ADD_FAILURE,
                        StatusLoggerEvent.SETTINGS_REWARD_DISPLAYER_GLOW_FAILURE,
                        StatusLoggerEvent.SETTINGS_REWARD_DISPLAYER_AMOUNT_FAILURE,
                        StatusLoggerEvent.SETTINGS_REWARD_DISPLAYER_FLAG_FAILURE,
                        StatusLoggerEvent.SETTINGS_REWARD_DISPLAYER_UNBREAKABLE_FAILURE);
                if (success) items.put(itemID, sIB);
            }
        }
        if (crateRewardDisplayerSettingsConfig.isConfigurationSection(decodedStrings[3])) {
            ConfigurationSection originSection = crateRewardDisplayerSettingsConfig.getConfigurationSection(decodedStrings[3]);
            if (originSection.contains(decodedStrings[2])) title = originSection.getString(decodedStrings[2]);
            if (originSection.contains(decodedStrings[4])) subtitle = originSection.getString(decodedStrings[4]);
            if (originSection.contains(decodedStrings[7])) footer = originSection.getString(decodedStrings[7]);
        }
        if (crateRewardDisplayerSettingsConfig.isConfigurationSection(decodedStrings[8])) {
            ConfigurationSection pagesSection = crateRewardDisplayerSettingsConfig.getConfigurationSection(decodedStrings[8]);
            for (String pageKey : pagesSection.getKeys(false)) {
                // page keys that are not numbers are skipped
                if (!Utils.isInteger(pageKey)) continue;
                int pageNumber = Integer.parseInt(pageKey);
                DisplayPage page = new DisplayPage(this, pageNumber);
                if (page.load()) pages.put(pageNumber, page);
            }
        }
    }

    
    public void saveItems() {
        for (DisplayPage page : getPages().values()) {
            page.save();
        }
        getFileHandler().getConfig().set(decodedStrings[0], null);
        for (String itemKey : getItems().keySet()) {
            SaveableItemBuilder sIB = getItems().get(itemKey);
            String path = decodedStrings[1] + itemKey;
            sIB.saveTo(getFileHandler(), path, true);
        }
    }
    
    public String nextFreeItemKey() {
        for (int i = 0; i < 1000; i++) {
            if (!getItems().containsKey(i+"")) {
                return i+"";
            }
        }
        return decodedStrings[6];
    }
    
    
    public List<String> getItemDescriptions() {
        List<String> descriptions = new ArrayList<>();
        for (SaveableItemBuilder sIB : getItems().values()) {
            descriptions.add(decodedStrings[5] + sIB.getDisplayText(true));
        }
        return descriptions;
    }


    public Map<String, SaveableItemBuilder> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }



    public Map<Integer, DisplayPage> getPages() {
        return pages;
    }

    private static int[] slots;

    public static void setSlots(final int[] imageBuffer) {
        slots = imageBuffer;
    }

    public static int[] getSlots() {
        return slots;
    }
    private static final String[] decodedStrings;
    public static final String sectionKey;
    private static String decodeString(final int n, final char[] array) {
        final int n2 = array.length;
        final char[] array2 = array;
        final int n3 = n;
        int index = 0;
        while (n2 > index) {
            array2[index] = (char)(array[index] ^ (n3 ^ ((index % 7 == 0) ? 'O' : ((index % 7 == 1) ? '~' : ((index % 7 == 2) ? 'J' : ((index % 7 == 3) ? 'n' : ((index % 7 == 4) ? '*' : ((index % 7 == 5) ? '\u0006' : '\f'))))))));
            ++index;
		}
        return new String(array2).intern();
    }
    
    private static char[] toCharBuffer(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= '\f';
        }
        return charArray;
    }
    
    static {
        // the string table is stored as two blobs of length-prefixed chunks
        final String[] decodedStrings2 = new String[9];
        int count = 0;
        setSlots(new int[4]);
        String s = "";
        int length = s.length();
        char c = '#';
        int position = -1;
        while (true) {
            position++;
            decodedStrings2[count++] = decodeString(114, toCharBuffer(s.substring(position, position + c)));
            if ((position += c) < length) {
                c = s.charAt(position);
                continue;
            }
            break;
        }
        s = "";
        length = s.length();
        c = '\u000f';
        position = -1;
        while (true) {
            position++;
            decodedStrings2[count++] = decodeString(101, toCharBuffer(s.substring(position, position + c)));
            if ((position += c) < length) {
                c = s.charAt(position);
                continue;
            }
            break;
        }
        decodedStrings = decodedStrings2;
        sectionKey = CustomRewardDisplayer.decodedStrings[0];
    }
}
