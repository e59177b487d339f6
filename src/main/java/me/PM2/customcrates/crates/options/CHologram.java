/*
 * Holds one crate's hologram settings: the lines shown above a placed crate, the animation type,
 * speed and prefixes, and the reward hologram's text, duration and vertical offset. load reads
 * these from the crate's file configuration and save writes them back under the same keys, which
 * come from the configKeys table built in the static block. spawnAt fills a DynamicHologram with
 * the colorized lines. The reward methods build a temporary hologram through the plugin's hologram
 * manager and remove it later on the Bukkit scheduler. getHeight reads a global height value once
 * per instance and caches it.
 */
package me.PM2.customcrates.crates.options;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettings;
import me.PM2.customcrates.crates.CrateSettingsBuilder;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.options.holograms.DynamicHologram;
import me.PM2.customcrates.crates.options.holograms.animations.HoloAnimType;
import me.PM2.customcrates.interfaces.externalhooks.holograms.Hologram;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CHologram extends CSetting {
    /**
     * The spawned hologram for a placed crate; removeAll reaches a placed crate's hologram only
     * through this field, and spawnFor does not set it.
     */
    private DynamicHologram hologram = null;
    private List<String> lines = new ArrayList<String>(); // Lines shown on the crate hologram
    /**
     * load raises this by one for each configured line, so loading 3 lines from 0 leaves it at 3;
     * clone copies it.
     */
    private int lineIndex = 0;
    private String hologramText = "";
    /**
     * Used as the delay in server ticks before a reward hologram is removed, so 60 is about three
     * seconds at 20 ticks per second.
     */
    private int duration = 60;
    /**
     * Added to every reward hologram's height, and added again on each step of a following
     * hologram.
     */
    private double yOffset = 0;
    private HoloAnimType animType = HoloAnimType.NONE;
    /**
     * load falls back to 10, not this default, when the speed can't be read.
     */
    private int animSpeed = 20;

    private List<String> prefixes = new ArrayList<String>(); // Prefixes used by the hologram animation

    // Some internal tracking stuff
    private double cachedHeight = -123.123; // Placeholder value
    /**
     * Read only by spawnAt, to keep empty holograms on dynamic crates.
     */
    private boolean visible = true;

    public CHologram(Crate crate) {
        super(crate);
    }

    /**
     * Removes the spawned hologram of every placed crate, skipping crates with no CHologram or
     * none spawned; the stored references are left in place.
     */
    public static void removeAll() {
        for (PlacedCrate placedCrate : PlacedCrate.getPlacedCrates().values()) {
            CHologram hologram = placedCrate.getHologram();
            if (hologram == null) continue;
            DynamicHologram dhologram = placedCrate.getHologram().getHologram();
            if (dhologram == null) continue;
            dhologram.remove();
        }
    }

    @Override
    public void load(CrateSettingsBuilder builder, CrateState state) {
        // The builder only answers whether a key is present; every value is read from the crate's
        // own file configuration.
        FileConfiguration data = getCrate().getSettings().getFileConfiguration();

        if (builder.hasValue(configKeys[1])) {
            hologramText = data.getString(configKeys[1]);
            StatusLoggerEvent.HOLOGRAM_REWARD_HOLOGRAM.log(getCrate(), hologramText);
        }
        if (builder.hasValue(configKeys[7])) {
            try {
                // Text that isn't a whole number, such as "1.5", throws, so the invalid event is
                // logged and the previous duration stays.
                setDuration(Integer.parseInt(data.getString(configKeys[7])));
                StatusLoggerEvent.HOLOGRAM_REWARD_HOLOGRAM_DURATION_SUCCESS.log(getCrate());
            } catch (Exception e) {
                StatusLoggerEvent.HOLOGRAM_REWARD_HOLOGRAM_DURATION_INVALID.log(getCrate());
            }
        }
        if (builder.hasValue(configKeys[8])) {
            try {
                setYOffset(Double.parseDouble(data.getString(configKeys[8])));
                StatusLoggerEvent.HOLOGRAM_REWARD_HOLOGRAM_YOFFSET_SUCCESS.log(getCrate());
            } catch (Exception e) {
                StatusLoggerEvent.HOLOGRAM_REWARD_HOLOGRAM_YOFFSET_INVALID.log(getCrate());
            }
        }

        if (builder.hasValue(configKeys[9])) {
            for (String line : data.getStringList(configKeys[9])) {
                // The index is raised before each line is added, so it tracks the count of loaded
                // lines.
                setLineIndex(getLineIndex() + 1);
                addLine(line);
            }
        }

        // Loads hologram animation details
        if (builder.hasValue(configKeys[5])) {
            try {
                setAnimType(HoloAnimType.valueOf(data.getString(configKeys[4]).toUpperCase()));
            }
            catch(Exception ex) {
                if (builder.hasValue(configKeys[4])) {
                    StatusLoggerEvent.HOLOGRAM_ANIMATION_TYPE_FAILURE_INVALID.log(getCrate(), data.getString(configKeys[4]));
                }
                else {
                    StatusLoggerEvent.HOLOGRAM_ANIMATION_TYPE_FAILURE_NONEXISTENT.log(getCrate());
                }
                // Returning ends load here, so speed and prefixes are not read and the animation
                // type keeps its prior value.
                return;
            }

            try {
                setAnimSpeed(data.getInt(configKeys[6]));
            }
            catch(Exception ex) {
                // Any failure sets speed 10 and ends load, so prefixes are then not read.
                setAnimSpeed(10);
                if (builder.hasValue(configKeys[6])) {
                    StatusLoggerEvent.HOLOGRAM_ANIMATION_SPEED_FAILURE_INVALID.log(getCrate(), data.getString(configKeys[6]));
                }
                else {
                    StatusLoggerEvent.HOLOGRAM_ANIMATION_SPEED_FAILURE_NONEXISTENT.log(getCrate());
                }
                return;
            }

            try {
                // Prefixes are appended, not replaced, so loading twice into one instance repeats
                // them.
                for (String s : data.getStringList(configKeys[3])) {
                    getPrefixes().add(s);
                }
            } catch (Exception e) {
                // The animation type is set to null here, not to NONE.
                setAnimType(null); // Without the prefixes the animation can't run.
                StatusLoggerEvent.HOLOGRAM_ANIMATION_PREFIXES_DISABLED.log(getCrate());

                if (builder.hasValue(configKeys[3])) {
                    StatusLoggerEvent.HOLOGRAM_ANIMATION_PREFIXES_MISFORMATTED.log(getCrate());
                }
                else {
                    StatusLoggerEvent.HOLOGRAM_ANIMATION_PREFIXES_NONEXISTENT.log(getCrate());
                }
            }
        }
    }

    @Override
    public void save() {
        // Converts each line in place through fromChatColor before writing, so the live list holds
        // the converted text afterwards; a line whose conversion throws is left as it was.
        for (int i = 0; i < lines.size(); i++) {
            try {
                lines.set(i, ChatUtils.fromChatColor(lines.get(i)));
            } catch (Exception e) {
                continue;
            }
        }
        getSettingsFile().getConfig().set(configKeys[9], lines);
        for (int i = 0; i < prefixes.size(); i++) {
            try {
                prefixes.set(i, ChatUtils.fromChatColor(prefixes.get(i)));
            } catch (Exception e) {
                continue;
            }
        }
        getSettingsFile().getConfig().set(configKeys[3], prefixes);
        // The enum name is written so that load's uppercase valueOf reads it back.
        getSettingsFile().getConfig().set(configKeys[4], getAnimType().name());
        getSettingsFile().getConfig().set(configKeys[6], getAnimSpeed());

        getSettingsFile().getConfig().set(configKeys[1], getHologramText());
        getSettingsFile().getConfig().set(configKeys[7], getDuration());
        getSettingsFile().getConfig().set(configKeys[8], getYOffset());
    }

    /**
     * Gets the height which the hologram measures above the location
     * of the block which it is placed above.
     */
    public double getHeight() {
        // On the first call, reads the global value under configKeys[2]; later calls reuse the
        // cache. With 0.7 there and a crate hologram offset of 0.3, the result is 1.0.
        if (cachedHeight == -123.123) {
            try {
                // Config value determines the height, eg if this = 0.7 then hologram should be 0.7 blocks above the place block
                cachedHeight = Double.parseDouble(plugin.getSettings().getObjectValues().get(configKeys[2]).toString());
            } catch (Exception e) {
                // Prints the configKeys[0] text and falls back to 0.0, so the failure shows once
                // per instance.
                ChatUtils.logToConsole(configKeys[0]);
                cachedHeight = 0.0;
            }
        }
        // The crate's own offset is added on every call and is not cached.
        return cachedHeight + getCrate().getSettings().getHologramOffset();
    }

    /**
     * Duplicates this instance of a CHologram, copying its lines, line index and animation settings.
     */
    @Override
    public CHologram clone() {
        // Lines and prefixes go into new lists so edits to the copy don't reach this instance;
        // reward text, duration, yOffset, visibility and the spawned hologram are not copied and
        // keep their defaults.
        CHologram clone = new CHologram(getCrate());
        clone.setLineIndex(getLineIndex());
        clone.setLines(new ArrayList<String>(getLines()));
        clone.setAnimType(getAnimType());
        clone.setPrefixes(new ArrayList<String>(getPrefixes()));
        clone.setAnimSpeed(getAnimSpeed());
        return clone;
    }

    public void addLine(String line) {
        try {
            lines.add(line);
        } catch (Exception e) {
            // The reported count is the position the rejected line would have taken.
            StatusLoggerEvent.HOLOGRAM_ADDLINE_FAIL_TOMANY.log(getCrate(), line, getLines().size() + 1 + "");
        }
    }

    /**
     * The index is 1-based: removeLine(1) removes the first line, and removeLine(0) throws
     * IndexOutOfBoundsException.
     */
    public void removeLine(int index) {
        lines.remove(index - 1);
    }

    public DynamicHologram spawnAt(Location loc, DynamicHologram holo) {
        // The hologram is spawned before the checks below, so it exists even when it is returned
        // without text.
        holo.spawn(loc);

        CrateSettings settings = getCrate().getSettings();
        // Dynamic crates without the hologram setting keep an empty hologram while visible
        if (settings.getObtainType().equals(ObtainType.DYNAMIC) && !settings.isHologramEnabled() && visible) {
            return holo;
        }
        if (lines.isEmpty()) {
            return holo;
        }

        // Lines are sent in list order; a failing line stops the loop, but lines already set stay
        // on the hologram.
        for (String str : getLines()) {
            try {
                holo.setText(ChatUtils.colorize(str));
            } catch (Exception e) {
                break; // Stop at the first line that can't be added
            }
        }
        // Moved to the location only after its text is set, and only on this path.
        holo.move(loc);

        return holo;
    }

    /**
     * The new hologram is returned but not stored; a caller must pass it to setHologram for
     * removeAll to find it.
     */
    public DynamicHologram spawnFor(PlacedCrate placedCrate, Location loc) {
        return spawnAt(loc, createHologram(placedCrate));
    }

    public DynamicHologram createHologram(PlacedCrate placedCrate) {
        return new DynamicHologram(plugin, placedCrate);
    }

    // Shows the rewards for the reward hologram's duration, above the crate the player opens (or the player).
    public void showRewardHologram(Player player, List<ItemStack> rewards, double offset) {
        Location location = PlayerManager.get(plugin, player).getOpenLocation();
        // Adding 0.5 on x and z centers the hologram on the block, and 1 on y lifts it above. For
        // an open location of (10, 64, -3) with offset 2 and yOffset 0.5, it ends at (10.5, 67.5,
        // -2.5).
        Location base = (location != null ? location : player.getLocation()).clone().add(0.5, 1, 0.5);
        Hologram hologram = createRewardHologram(base.add(0, offset, 0), rewards);
        if (hologram != null) {
            // Removal is scheduled only when a hologram was created, after duration ticks.
            Bukkit.getScheduler().runTaskLater(plugin, () -> plugin.getHologramManager().removeHologram(hologram), duration);
        }
    }

    // Shows the rewards above the item for the given ticks, following it as it moves when asked.
    public void showAttachedRewardHologram(Player player, List<ItemStack> rewards, double offset, boolean follow, Item item, int ticks) {
        Hologram hologram = createRewardHologram(item.getLocation().clone().add(0, offset, 0), rewards);
        if (hologram == null) {
            return;
        }
        // Runs every tick from one tick after scheduling; age counts the runs.
        new BukkitRunnable() {
            private int age;

            @Override
            public void run() {
                // The hologram is removed on the run where age reaches ticks, or once the item is
                // gone; with ticks of 40 that is the 40th run, and with 1 or less it is the first.
                if (++age >= ticks || item.isDead()) {
                    plugin.getHologramManager().removeHologram(hologram);
                    cancel();
                } else if (follow) {
                    // Both offsets are added here because teleport skips createRewardHologram,
                    // which applies yOffset only at creation.
                    hologram.teleport(item.getLocation().clone().add(0, offset + yOffset, 0));
                }
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }

    // The reward hologram's text, then a line per reward with its name; null without a hologram plug-in.
    private Hologram createRewardHologram(Location location, List<ItemStack> rewards) {
        // Location.add changes the Location passed in, so the caller's location object also gains
        // yOffset.
        Hologram hologram = plugin.getHologramManager().createHologram(location.add(0, yOffset, 0));
        if (hologram == null) {
            return null;
        }
        // An empty reward text adds no heading line.
        if (!hologramText.isEmpty()) {
            hologram.setText(ChatUtils.colorize(hologramText));
        }
        for (ItemStack reward : rewards) {
            // A reward shows its display name when its meta has one, or else its material name
            // such as DIAMOND_SWORD.
            boolean named = reward.hasItemMeta() && reward.getItemMeta().hasDisplayName();
            hologram.setText(named ? reward.getItemMeta().getDisplayName() : reward.getType().name());
        }
        return hologram;
    }

    public List<String> getLines() {
        return lines;
    }

    /**
     * Stores the given list itself, so later changes by either side are shared.
     */
    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getYOffset() {
        return yOffset;
    }

    public void setYOffset(double yOffset) {
        this.yOffset = yOffset;
    }

    public HoloAnimType getAnimType() {
        return animType;
    }

    public void setAnimType(HoloAnimType animType) {
        this.animType = animType;
    }

    public int getAnimSpeed() {
        return animSpeed;
    }

    public void setAnimSpeed(int animSpeed) {
        this.animSpeed = animSpeed;
    }

    public List<String> getPrefixes() {
        return prefixes;
    }

    public void setPrefixes(List<String> prefixes) {
        this.prefixes = prefixes;
    }

    public DynamicHologram getHologram() {
        return hologram;
    }

    public void setHologram(DynamicHologram hologram) {
        this.hologram = hologram;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public String getHologramText() {
        return hologramText;
    }

    public void setHologramText(String hologramText) {
        this.hologramText = hologramText;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Ten keys, each used by position: 0 is printed to the console, 1 reward text, 2 global
     * height, 3 prefixes, 4 animation type, 5 the animation gate, 6 speed, 7 duration, 8 yOffset
     * and 9 the lines.
     */
    private static final String[] configKeys;

    static {
        // Fills the key table from the data string as length-prefixed chunks: the first chunk uses
        // the starting length, and each later length is the character just after the previous
        // chunk. Each chunk goes through toChars and decrypt; when the first source runs out, the
        // loop switches to the second source with seed 94.
        String[] keys = new String[10];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = 'L';
        int pos = -1;
        outer:
        while (true) {
            int seed = 15;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String key = decrypt(seed, toChars(chunk));
                switch (stage) {
                    case 0:
                        keys[count++] = key;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        // The table is published only after the second source is used up.
                        configKeys = keys;
                        break outer;
                    default:
                        keys[count++] = key;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = ' ';
                        pos = -1;
                        break;
                }
                seed = 94;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // Only chunks shorter than two characters get this extra XOR on their first character.
        if ( chars.length < 2 )  chars[0] ^= (char) 58;
        return chars;
    }

    private static String decrypt(int seed, char[] text)  {
        int i;
        char k = (char) seed;
        char[] buf = text;;

        // Each character is XORed with the seed combined with one of seven constants, chosen by
        // its position modulo 7; XOR with the same seed reverses the step.
        for (i = 0; i < buf.length; i++) {
            switch (i % 7) {
                case 0:
                    buf[i] ^= (k ^ ((char) 8 + 12));
                    break;
                case 1:
                    buf[i] ^= (k ^ ((char) 8 + 4));
                    break;
                case 2:
                    buf[i] ^= (k ^ ((char) 39 + 4));
                    break;
                case 3:
                    buf[i] ^= (k ^ ((char) 58 + 16));
                    break;
                case 4:
                    buf[i] ^= (k ^ ((char) 23 + 21));
                    break;
                case 5:
                    buf[i] ^= (k ^ ((char) 14 + 9));
                    break;
                case 6:
                    buf[i] ^= (k ^ ((char) 57 + 1));
                    break;
            }
        }
        // The array is changed in place, since buf and text are the same array, and the result is
        // interned so equal keys share one String.
        return new String(text).intern();
    }
}
