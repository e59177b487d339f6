package me.PM2.customcrates;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.LocationUtils;
import me.PM2.customcrates.utils.NPCUtils;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.Location;

public class Settings {
    private final SpecializedCrates plugin;
    private final HashMap<String, String> stringSettings = new HashMap<String, String>();
    private final HashMap<String, Object> objectSettings = new HashMap<String, Object>();
    private final ArrayList<String> crateNames = new ArrayList();
    private static final String[] STRINGS;

    static {
        // Decodes the packed string table in chunks; each chunk's length precedes it in the data.
        String[] decoded = new String[29];
        int index = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000f';
        int pos = -1;
        outer: while (true) {
            int key = 14;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u000f';
                        pos = -1;
                        break;
                }
                key = 92;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public Settings(SpecializedCrates plugin) {
        this.plugin = plugin;
    }

    public void load() {
        ChatUtils.logToConsole("");
        this.loadCrateFiles(false);
        this.loadCrateFiles(true);
        this.initChatUtils();
        this.collectCrateKeys();
        this.updateStats();
        ChatUtils.logToConsole("");
        ChatUtils.logToConsole("");
    }

    public void loadCrateFiles(boolean converting) {
        // control flag read once and used for the whole run
        int flag = SpecializedCrates.getRunFlag();
        this.plugin.getDebugUtils().logClassDebug(STRINGS[28], this.getClass());
        File[] files = new File(this.plugin.getDataFolder().getPath() + STRINGS[4]).listFiles();
        this.plugin.getDebugUtils().logClassDebug(STRINGS[26], this.getClass());
        int i = 0;
        while (i < files.length) {
            this.plugin.getDebugUtils().logClassDebug(STRINGS[10] + i, this.getClass());
            if (flag != 0) {
                break;
            }
            if (files[i].isFile()) {
                this.plugin.getDebugUtils().logClassDebug(STRINGS[1] + i, this.getClass());
                File file = files[i];
                if (file.getName().contains("") || file.getName().contains("")) {
                    ChatUtils.sendConsoleMessages(new String[]{STRINGS[17] + file.getName() + STRINGS[6], STRINGS[3]});
                } else {
                    this.plugin.getDebugUtils().logClassDebug(STRINGS[20], this.getClass());
                    if (file.getName().endsWith(STRINGS[7]) && !converting) {
                        this.plugin.getDebugUtils().logClassDebug(STRINGS[21] + file.getName() + STRINGS[25], this.getClass());
                        String crateName = file.getName().replace(STRINGS[7], "");
                        Crate.getCrate(this.plugin, crateName);
                        this.plugin.getDebugUtils().logClassDebug(STRINGS[2], this.getClass());
                    } else if (file.getName().endsWith(STRINGS[18]) && converting) {
                        this.plugin.getDebugUtils().logClassDebug(STRINGS[21] + file.getName() + STRINGS[0], this.getClass());
                        String crateName = file.getName().replace(STRINGS[18], "");
                        Crate.getCrate(this.plugin, crateName, true);
                        this.plugin.getDebugUtils().logClassDebug(STRINGS[2], this.getClass());
                    }
                }
            }
            ++i;
        }
    }

    public void collectCrateKeys() {
        int flag = SpecializedCrates.getCheckFlag();
        Iterator<String> iterator = this.plugin.getDataFile().getConfig().getKeys(false).iterator();
        while (iterator.hasNext()) {
            String crateName = iterator.next();
            boolean valid = this.isValidCrate(crateName);
            if (flag != 0 && !valid) {
                this.crateNames.add(crateName);
            }
            if (flag == 0) {
                break;
            }
        }
    }

    public boolean isValidCrate(String crateName) {
        FileHandler dataFile = this.plugin.getDataFile();
        int flag = SpecializedCrates.getCheckFlag();
        String crateType = dataFile.getConfig().getString(crateName + STRINGS[7]);
        Location location = LocationUtils.stringToLocation(crateName);
        if (location == null) {
            return false;
        }
        boolean exists = Crate.exists(crateType);
        if (flag == 0) {
            return exists;
        }
        if (!exists) {
            ChatUtils.sendConsoleMessages(new String[]{STRINGS[16] + crateType + STRINGS[19] + crateName});
            return true;
        }
        Crate crate = Crate.getCrate(this.plugin, crateType);
        PlacedCrate placedCrate = PlacedCrate.getPlacedCrate(this.plugin, location);
        if (placedCrate == null) {
            ChatUtils.logToConsole(STRINGS[9] + crateName);
            return false;
        }
        if (crate.isEnabled()) {
            placedCrate.setup(crate, false, true, true);
        } else {
            placedCrate.setActive(false);
        }
        placedCrate.setTimestamp(dataFile.getConfig().contains(crateName + STRINGS[14]) ? dataFile.getConfig().getLong(crateName + STRINGS[14]) : 0L);
        return true;
    }

    public void loadConfigValues() {
        int flag = SpecializedCrates.getRunFlag();
        SettingsValue[] values = SettingsValue.values();
        int i = 0;
        while (i < values.length) {
            SettingsValue value = values[i];
            this.getObjectValues().put(value.getPath(), this.plugin.getConfig().get(value.getPath()));
            ++i;
            if (flag != 0) {
                break;
            }
        }
    }

    public void updateStats() {
        int flag = SpecializedCrates.getRunFlag();
        Utils.setStat(this.plugin, STRINGS[15], MinecraftVersion.getVersion().toString());
        Utils.setStat(this.plugin, STRINGS[23], (NPCUtils.isAvailable() ? "" : STRINGS[22]) + Utils.getPluginStatus(STRINGS[8]) + "");
        int activeCount = 0;
        int inactiveCount = 0;
        Iterator<Crate> iterator = Crate.getLoadedCrates().values().iterator();
        while (true) {
            if (iterator.hasNext()) {
                Crate crate = iterator.next();
                if (flag != 0) {
                    break;
                }
                if (crate.isEnabled()) {
                    ++activeCount;
                } else {
                    ++inactiveCount;
                }
                continue;
            }
            Utils.setStat(this.plugin, STRINGS[11], activeCount + STRINGS[27] + inactiveCount + STRINGS[24]);
            Utils.setStat(this.plugin, STRINGS[13], PlacedCrate.getPlacedCrates().keySet().size() + "");
            Utils.setStat(this.plugin, STRINGS[12], this.plugin.getDescription().getVersion());
            break;
        }
        if (IGCMenu.getInstance() == null) {
            SpecializedCrates.setRunFlag(flag + 1);
        }
    }

    public void saveConfig() {
        FileHandler configFile = new FileHandler(this.plugin, STRINGS[5], true, true);
        int flag = SpecializedCrates.getRunFlag();
        for (String setting : this.getObjectValues().keySet()) {
            configFile.getConfig().set(setting, this.getObjectValues().get(setting));
            if (flag != 0) {
                return;
            }
        }
        configFile.save();
    }

    public Boolean getBoolean(String setting) {
        return Boolean.valueOf(this.getObjectValues().get(setting).toString());
    }

    public Map<String, Object> getObjectValues() {
        return this.objectSettings;
    }

    public Map<String, String> getStringValues() {
        return this.stringSettings;
    }

    public List<String> getCrateNames() {
        return this.crateNames;
    }

    public void initChatUtils() {
        new ChatUtils(this.plugin.hasPlaceholderSupport());
    }

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4e;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 103;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
