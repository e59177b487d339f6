package me.PM2.customcrates.crates.options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettingsBuilder;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.options.particles.FireworkData;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;
import me.PM2.customcrates.utils.LocationUtils;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class CFirework extends CSetting {

    @Getter @Setter private Map<String, List<FireworkData>> fireworks = new HashMap<>();

    // Encoded configuration paths, decoded once when the class loads
    private static final String[] STRINGS;

    static {
        String[] strings = new String[7];
        int index = decodeAll("", '\u0011', 123, strings, 0);
        decodeAll("", '\u000e', 98, strings, index);
        STRINGS = strings;
    }

    public CFirework(Crate crate) {
        super(crate);
    }

    @Override
    public void load(CrateSettingsBuilder builder, CrateState type) {
        if(builder.hasValue(STRINGS[5])) {
            loadFireworks(STRINGS[6], builder.getSettings().getFileConfiguration().getStringList(STRINGS[5]));
        }
        if(builder.hasValue(STRINGS[1])) {
            for(String category : getSettings().getFileConfiguration().getConfigurationSection(STRINGS[1]).getKeys(false)) {

                if(builder.hasValue(STRINGS[0] + category + STRINGS[2])) {
                    loadFireworks(category, getSettings().getFileConfiguration().getStringList(STRINGS[0] + category + STRINGS[2]));
                }
            }
        }
    }

    @Override
    public void save() {
        if(!getFireworks().isEmpty()) {
            for(Map.Entry<String, List<FireworkData>> fwMap : getFireworks().entrySet()) {
                String e = fwMap.getKey();

                List<String> tempList = new ArrayList<>();
                for(FireworkData fwData : fwMap.getValue()) {
                    tempList.add(fwData.toString());
                }

                e = (e.equalsIgnoreCase(STRINGS[6])) ? "" : STRINGS[3] + e +"";
                getSettingsFile().getConfig().set(STRINGS[4]+e+STRINGS[2], tempList);
            }
        }
    }

    public void loadFireworks(String category, List<String> fwTemp) {
        for(String rawData : fwTemp) {
            FireworkData data = new FireworkData(crate, getSettings());

            data.load(rawData);
            addFirework(category, data);
        }
    }

    public void removeFirework(String category, FireworkData data) {
        getFireworks().get(category).remove(data);
    }

    public FireworkData findFirework(String category, ItemStack item) {
        ItemBuilder builder = new ItemBuilder(item);
        String s = "";

        // Ends up holding the last lore line
        for(String str : builder.getItemMeta().getLore()) {
            s = str;
        }

        for(FireworkData fw : getFireworks().get(category)) {
            if(fw.getId().equalsIgnoreCase(s))
                return fw;
        }
        return null;
    }

    public void addFirework(String category, FireworkData data) {
        if(!getFireworks().containsKey(category)) {
            List<FireworkData> fw = new ArrayList<>();

            fw.add(data);
            StatusLoggerEvent.FIREWORK_ADD.log(getStatusLogger(), data.getType().name(), category);
            getFireworks().put(category, fw);
            return;
        }
        List<FireworkData> fw = getFireworks().get(category);

        fw.add(data);
        getFireworks().put(category, fw);
    }

    public void launchFireworks(Location l, List<Reward> rewards) {
        for(String s : getFireworks().keySet()) {
            boolean defaultSection = s.equalsIgnoreCase(STRINGS[6]);
            List<FireworkData> data = (defaultSection && (!getSettings().useRarityFireworks() || rewards.isEmpty() || getFireworks().keySet().stream().noneMatch(k -> k.equalsIgnoreCase(rewards.get(0).getRarity())))) ? getFireworks().get(s) : ((getSettings().useRarityFireworks() && !rewards.isEmpty() && s.equalsIgnoreCase(rewards.get(0).getRarity())) ? getFireworks().get(s) : null);

            if(data != null) {
                for(FireworkData fwc : data) {
                    fwc.launch(LocationUtils.getCentered(l));
                }
            }
        }
    }

    // Reads length-prefixed segments from the blob, the first segment having the given length
    private static int decodeAll(String blob, int length, int key, String[] out, int index) {
        int pos = 0;
        while(true) {
            out[index++] = decode(key, toChars(blob.substring(pos, pos + length)));
            pos += length;
            if(pos >= blob.length()) {
                return index;
            }
            length = blob.charAt(pos);
            pos++;
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 0xf;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for(int i = 0; i < chars.length; i++) {
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 100;
                    break;
                case 4:
                    mask = 109;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
