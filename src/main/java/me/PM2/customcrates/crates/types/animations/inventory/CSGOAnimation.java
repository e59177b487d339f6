/*
 * Runs a spinning-reel crate opening inside an inventory: a row of rewards shifts left on each
 * step while the delay between steps grows, then the reel pauses, may close in from both ends, and
 * ends by granting the middle reward. updateTicks advances the per-opening holder's counters and
 * returns true when a step happens; updateState moves the holder through PLAYING, WAITING,
 * CLOSING, ENDING and COMPLETED; drawInventory repaints the row for the current state. Settings
 * filled by loadSettings live on the animation and are read by every holder of the crate, while
 * the progress of each opening lives only in its holder.
 */
package me.PM2.customcrates.crates.types.animations.inventory;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.crates.options.sounds.SoundData;
import me.PM2.customcrates.crates.types.animations.AnimationDataHolder;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CSGOAnimation extends InventoryCrateAnimation {

    /**
     * finalTickLength is the step delay that ends spinning once exceeded; tickSpeed sets how fast
     * that delay grows per step.
     */
    private double finalTickLength, tickSpeed;
    /**
     * glassUpdate is handed to drawFillers while playing; a closeSpeed of -1 or less skips the
     * CLOSING phase, and any other value is the number of total ticks between closing steps.
     */
    private int glassUpdate = 2, closeSpeed = -1;
    private ItemBuilder idBlock = null;

    private final ArrayList<ItemBuilder> fillerItems = new ArrayList<>();

    private final Random random = new Random();

    /**
     * Filled once by the static block below; loadSettings uses its entries as configuration keys
     * and display names.
     */
    private static final String[] STRINGS;

    // Builds the encoded string table used when loading the configuration values
    static {
        String[] decoded = new String[9];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        // The first chunk length is given here, and each later length is read from the character
        // that follows the previous chunk.
        char chunkLength = '\u0012';
        int index = -1;
        outer: while (true) {
            int key = 87;
            index++;
            String chunk = encoded.substring(index, index + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, prepare(chunk));
                // Pass -1 decodes chunks of the first string with key 87. When that string runs
                // out, the loop switches to a second string and key 61 as pass 0, and it publishes
                // the table once that string also runs out.
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\u0011';
                        index = -1;
                        break;
                }
                key = 61;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                pass = 0;
            }
        }
    }

    public CSGOAnimation(Crate crate) {
        super(crate, CrateAnimationType.INV_CSGO);
    }

    @Override
    public InventoryAnimationDataHolder createDataHolder(Player player, Location location) {
        return new CSGOAnimationDataHolder(player, location, this);
    }

    @Override
    public void drawInventory(InventoryAnimationDataHolder dataHolder, boolean update) {
        CSGOAnimationDataHolder holder = (CSGOAnimationDataHolder) dataHolder;
        switch(holder.getCurrentState()) {
            case PLAYING:
                drawFillers(dataHolder, glassUpdate);
                if(update) {
                    playSound(holder);
                    updateRewards(holder);
                }
                drawRewards(holder, 0);
                break;
            case WAITING:
                drawRewards(holder, 0);
                break;
            case CLOSING:
            case ENDING:
                if(holder.isSpinning()) {
                    holder.setSpinning(false);
                    drawFillers(dataHolder, 1);
                }
                drawRewards(holder, holder.getPosition());
                break;
        }
    }

    @Override
    public void updateState(AnimationDataHolder dataHolder, boolean update) {
        CSGOAnimationDataHolder holder = (CSGOAnimationDataHolder) dataHolder;
        switch (holder.getCurrentState()) {
            case PLAYING:
                if (update && holder.getSpeed() > getFinalTickLength()) {
                    holder.setCurrentState(AnimationDataHolder.State.WAITING);
                }
                break;
            case WAITING:
                if (holder.getTickCount() == 10) {
                    if (getCloseSpeed() <= -1) holder.setCurrentState(AnimationDataHolder.State.ENDING);
                    else {
                        holder.setCurrentState(AnimationDataHolder.State.CLOSING);
                    }
                }
                break;
            case CLOSING:
                if (holder.getPosition() == 3) {
                    holder.setTickCount(0);
                    holder.setCurrentState(AnimationDataHolder.State.ENDING);
                }
                break;
            case ENDING:
                if (holder.getTickCount() == 50) {
                    holder.setCurrentState(AnimationDataHolder.State.COMPLETED);
                }
        }
    }

    @Override
    public boolean updateTicks(AnimationDataHolder animationDataHolder) {
        CSGOAnimationDataHolder dataHolder = (CSGOAnimationDataHolder) animationDataHolder;
        switch(dataHolder.getCurrentState()) {
            case PLAYING:
                if (dataHolder.getTicks() >= dataHolder.getSpeed() - 1.1) {
                    dataHolder.setOffset(dataHolder.getOffset() + 1);
                    dataHolder.setTicks(0);
                    dataHolder.setSpeed(0.05 * Math.pow((getTickSpeed() / 40) + 1, dataHolder.getOffset()));
                    return true;
                }
                break;
            case WAITING:
            case ENDING:
                dataHolder.setTickCount(dataHolder.getTickCount() + 1);
                break;
            case CLOSING:
                // Math.max keeps the modulus at least 1, so a closeSpeed of 0 advances position on
                // every tick instead of dividing by zero. With closeSpeed 5, position rises every
                // fifth total tick, and reaching 3 in updateState takes about 15 ticks.
                if ((dataHolder.getTotalTicks() % Math.max(1, getCloseSpeed())) == 0) {
                    dataHolder.setSpinning(true);
                    dataHolder.setPosition(dataHolder.getPosition() + 1);
                }
                break;
        }
        return false;
    }

    /**
     * Each non-null reward is copied one slot left, which overwrites slot 0. A null at index i is
     * not moved, so slot i−1 keeps its old reward. The last slot then always receives a fresh
     * random reward from the crate's reward settings.
     */
    public void updateRewards(CSGOAnimationDataHolder holder) {
        for(int i = 0; i < holder.getRewards().length; i++) {
            Reward r = holder.getRewards()[i];
            if(r != null && i - 1 >= 0) {
                holder.getRewards()[i-1] = holder.getRewards()[i];
            }
        }
        Reward r = getCrate().getSettings().getRewardSettings().getRandomReward();
        holder.getRewards()[holder.getRewards().length - 1] = r;
    }

    public void drawRewards(CSGOAnimationDataHolder holder, int margin) {
        InventoryBuilder gui = holder.getInventoryBuilder();
        // Reward index i is drawn at inventory slot i + 10. Margin skips that many entries at both
        // ends, and null rewards leave their slot as it was.
        for (int i = margin; i < holder.getRewards().length - margin; i++) {
            Reward r = holder.getRewards()[i];
            if(r != null) gui.setItem(i + 10, r.getDisplayBuilder());
        }
    }

    @Override
    public void drawExtras(InventoryAnimationDataHolder holder) {
        InventoryBuilder gui = holder.getInventoryBuilder();
        // The ID block marks slots 4 and 22, one row above and one row below the reel row that
        // starts at slot 10.
        gui.setItem(4, getIdBlock());
        gui.setItem(22, getIdBlock());
    }

    @Override
    public ItemBuilder getFillerItem() {
        // Returns null when no filler materials were loaded; otherwise picks one uniformly at
        // random on each call.
        return getFillerItems().isEmpty() ? null : getFillerItems().get(random.nextInt(getFillerItems().size()));
    }

    @Override
    public void endAnimation(AnimationDataHolder dataHolder) {
        CSGOAnimationDataHolder holder = (CSGOAnimationDataHolder)dataHolder;
        List<Reward> rewards = new ArrayList<>();
        // The winner is the reward at index length / 2; for a 7-slot row that is index 3, drawn at
        // slot 13. Guaranteed rewards are appended, and the same list goes to both finishAnimation
        // and the crate's OPEN actions.
        rewards.add(holder.getRewards()[holder.getRewards().length / 2]);
        rewards.addAll(getCrate().getSettings().getRewardSettings().getGuaranteedRewards());
        finishAnimation(dataHolder.getPlayer(), rewards, null);
        getCrate().runCrateActions(holder.getLocation(), CrateState.OPEN, dataHolder.getPlayer(), rewards);
    }

    @Override
    public void loadSettings(StatusLogger logger) {
        // Each value is read at prefix plus a key from STRINGS. A missing or invalid value is
        // logged through the matching event, and the default is used: AIR for the ID block, 7 for
        // finalTickLength, 2 for glassUpdate, -1 for closeSpeed and 0.4 for tickSpeed.
        inventoryName = plugin.getFileDataLoader().getString(prefix + STRINGS[6], getStatusLogger(),
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_CSGO_INVNAME_SUCCESS);
        tickSound = plugin.getFileDataLoader().getSound(prefix + STRINGS[1], getStatusLogger(),
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_CSGO_TICKSOUND_SOUND_SUCCESS,
                StatusLoggerEvent.ANIMATION_CSGO_TICKSOUND_SOUND_FAILURE,
                StatusLoggerEvent.ANIMATION_CSGO_TICKSOUND_VOLUME_SUCCESS,
                StatusLoggerEvent.ANIMATION_CSGO_TICKSOUND_VOLUME_INVALID,
                StatusLoggerEvent.ANIMATION_CSGO_TICKSOUND_VOLUMEPITCH_FAILURE,
                StatusLoggerEvent.ANIMATION_CSGO_TICKSOUND_PITCH_SUCCESS,
                StatusLoggerEvent.ANIMATION_CSGO_TICKSOUND_PITCH_INVALID);
        idBlock = plugin.getFileDataLoader().getItem(prefix + STRINGS[8], new ItemBuilder(XMaterial.AIR), getStatusLogger(),
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_CSGO_IDBLOCK_INVALID);
        // The ID block and every filler item get the same display name taken from STRINGS.
        idBlock.setDisplayName(STRINGS[4]);
        finalTickLength = plugin.getFileDataLoader().getDouble(prefix + STRINGS[5], 7D, getStatusLogger(),
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_CSGO_FINALTICKLENGTH_SUCCESS,
                StatusLoggerEvent.ANIMATION_CSGO_FINALTICKLENGTH_INVALID);
        glassUpdate = plugin.getFileDataLoader().getInt(prefix + STRINGS[7], 2, getStatusLogger(),
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_CSGO_GLASSUPDATE_SUCCESS,
                StatusLoggerEvent.ANIMATION_CSGO_GLASSUPDATE_INVALID);
        closeSpeed = plugin.getFileDataLoader().getInt(prefix + STRINGS[2], -1, getStatusLogger(),
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_CSGO_CLOSESPEED_SUCCESS,
                StatusLoggerEvent.ANIMATION_CSGO_CLOSESPEED_INVALID);
        tickSpeed = plugin.getFileDataLoader().getDouble(prefix + STRINGS[0], 0.4, getStatusLogger(),
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_CSGO_TICKSPEED_SUCCESS,
                StatusLoggerEvent.ANIMATION_CSGO_TICKSPEED_INVALID);
        try {
            // Each listed entry is matched to a material. Unmatched entries and exceptions are
            // logged per entry without stopping the loop. A failure reading the list itself is
            // caught by the outer handler and logged as missing.
            for (String s : getFileHandler().getConfig().getStringList(STRINGS[3])) {
                String[] splits = s.split("");
                try {
                    Optional<XMaterial> mats = XMaterial.matchXMaterial(s);
                    switch (mats.isPresent() ? 0 : 1) {
                        case 0:
                            getFillerItems().add(new ItemBuilder(mats.get(), 1).setDisplayName(STRINGS[4]));
                            StatusLoggerEvent.ANIMATION_CSGO_FILLERBLOCK_MATERIAL_SUCCESS.log(getStatusLogger(), s);
                            break;
                        default:
                            StatusLoggerEvent.ANIMATION_CSGO_FILLERBLOCK_MATERIAL_INVALID.log(getStatusLogger(), splits[0]);
                    }
                } catch (Exception e) {
                    StatusLoggerEvent.ANIMATION_CSGO_FILLERBLOCK_ITEM_INVALID.log(getStatusLogger(), s);
                }
            }
        } catch (Exception e) {
            StatusLoggerEvent.ANIMATION_CSGO_FILLERBLOCK_NONEXISTENT.log(getStatusLogger());
        }
    }

    @Override
    public void setTickSound(SoundData s) {
        tickSound = s;
    }

    @Override
    public String getInventoryName() {
        // Returns the inherited field that loadSettings fills from the configuration.
        return inventoryName;
    }

    @Override
    public void setInventoryName(String s) {
        inventoryName = s;
    }

    public double getFinalTickLength() {
        return finalTickLength;
    }

    public double getTickSpeed() {
        return tickSpeed;
    }

    public int getCloseSpeed() {
        return closeSpeed;
    }

    public ItemBuilder getIdBlock() {
        return idBlock;
    }

    public List<ItemBuilder> getFillerItems() {
        return fillerItems;
    }

    /**
     * Only strings of length 0 or 1 are touched here. A single character gets an extra XOR with
     * 0x42 before decode runs, and an empty string fails on chars[0]. Longer strings pass through
     * unchanged.
     */
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    // XORs every character with the key and a mask that repeats every seven positions
    private static String decode(int key, char[] chars) {
        // The effective XOR per character is key ^ mask. For example, key 87 at position 0 uses 87
        // ^ 93 = 10. Chars are changed in place, and intern() returns the pooled instance of the
        // result.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 71;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
