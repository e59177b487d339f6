/*
 * Runs an inventory crate animation with four phases: the player picks covered slots, a random
 * shuffle display plays, the player clicks each picked slot to reveal a randomly drawn reward, and
 * an ending pause follows. updateTicks advances counters, updateState moves the holder through
 * PLAYING, WAITING, SHUFFLING, UNCOVERING, ENDING and COMPLETED, and drawInventory repaints the
 * inventory for whichever state is current. Per-player progress (remaining picks, reward slots,
 * clicked slots, assigned rewards, tick count, offset) lives in a DiscoverAnimationDataHolder. The
 * coverBlock and rewardBlock builders are shared and renamed on each draw. loadSettings reads the
 * config under prefix, and endAnimation hands the revealed rewards plus the crate's guaranteed
 * rewards to finishAnimation and the crate's OPEN actions.
 */
package me.PM2.customcrates.crates.types.animations.inventory;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Random;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.crates.options.sounds.SoundData;
import me.PM2.customcrates.crates.types.animations.AnimationDataHolder;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class DiscoverAnimationCopy extends InventoryCrateAnimation {

    /**
     * Shared by every player's run; pickRandomSlots draws from it on each shuffle frame.
     */
    private final Random random = new Random();
    /**
     * clickSound plays when a pick is accepted in PLAYING, and uncoverSound plays when a reward is
     * assigned in UNCOVERING; either may be null, and both play calls check for that.
     */
    private SoundData clickSound, uncoverSound;
    /**
     * rows defaults to 3 and randDisplayLocation to 1; the shuffle must push offset past
     * randDisplayLocation before uncovering starts. minRewards and maxRewards default to 1 and are
     * only exposed through getters here.
     */
    private int minRewards, maxRewards, randDisplayLocation, rows;
    /**
     * coverBlockName and coverBlockLore carry placeholders that fillCoverBlocks replaces with the
     * 1-based slot number and the remaining pick count.
     */
    private String coverBlockName, coverBlockLore, rewardBlockName, rewardUnblockName, rewardWaitingName;
    /**
     * One builder of each kind serves every slot and player, so the fill methods set rewardBlock's
     * display name before each pass to match the current state.
     */
    private ItemBuilder coverBlock, rewardBlock;
    /**
     * When true, each cover item's stack amount equals its 1-based slot number.
     */
    private boolean count;
    
    /**
     * Fills the texts from the string table so they are non-null before loadSettings replaces
     * them.
     */
    public DiscoverAnimationCopy(Crate crate) {
        super(crate, CrateAnimationType.INV_DISCOVER);
        coverBlockName = strings[14];
        coverBlockLore = strings[22];
        rewardBlockName = strings[16];
        rewardUnblockName = strings[8];
        rewardWaitingName = strings[4];
    }

    @Override
    public InventoryAnimationDataHolder createDataHolder(Player player, Location location) {
        // Each player gets a separate holder, so simultaneous openings keep separate picks and
        // rewards.
        return new DiscoverAnimationDataHolder(player, location, this);
    }
    
    @Override
    public void drawExtras(InventoryAnimationDataHolder data) {
        
    }
    
    @Override
    public void drawInventory(InventoryAnimationDataHolder data, boolean update) {
        // The cast requires a holder created by createDataHolder.
        DiscoverAnimationDataHolder da = (DiscoverAnimationDataHolder) data;
        switch(da.getCurrentState()) {
            case PLAYING:
                // uncoverSlots runs before fillCoverBlocks so a slot clicked this frame already
                // shows as a reward block and the lore shows the decremented pick count.
                drawFillers(da, 1);
                uncoverSlots(da);
                fillCoverBlocks(da);
                break;
            case WAITING:
                drawFillers(da, 1);
                fillCoverBlocks(da);
                break;
            case SHUFFLING:
                drawFillers(da, 1);
                // A fresh random set of slots is chosen and highlighted on every draw; the slots
                // picked in PLAYING are not painted in this state.
                pickRandomSlots(da);
                showSelectedSlots(da);
                break;
            case UNCOVERING:
                drawFillers(da, 1);
                // assignRewards runs first so a clicked reward slot shows its reward in the same
                // draw.
                assignRewards(da);
                fillRewards(da);
                break;
            case ENDING:
                drawFillers(da, 1);
                fillRewards(da);
                break;
            // COMPLETED and any other state leave the inventory untouched.
            default:
                return;
        }
    }

    @Override
    public ItemBuilder getFillerItem() {
        // Filler positions are drawn as AIR, which leaves them as empty slots.
        return new ItemBuilder(XMaterial.AIR);
    }
    
    @Override
    public boolean updateTicks(AnimationDataHolder adh) {
        DiscoverAnimationDataHolder da = (DiscoverAnimationDataHolder) adh;
        switch(da.getCurrentState()) {
            case WAITING:
            case ENDING:
                // The counter is cleared when WAITING ends, so ENDING counts again from 0: 20
                // ticks of waiting, then 50 ticks of ending.
                da.setTickCount(adh.getTickCount() + 1);
                break;
            case SHUFFLING:
                // offset counts shuffle frames and is compared with randDisplayLocation in
                // updateState.
                da.setOffset(da.getOffset() + 1);
                break;
            default:
                break;
        }
        // Returns false in every state.
        return false;
    }
    
    @Override
    public void updateState(AnimationDataHolder adh, boolean update) {
        DiscoverAnimationDataHolder da = (DiscoverAnimationDataHolder) adh;
        switch(da.getCurrentState()) {
            case PLAYING:
                // Stays in PLAYING until every pick is used.
                if(da.getRemainingPicks() > 0) return;
                da.setCurrentState(AnimationDataHolder.State.WAITING);
                break;
            case WAITING:
                // An exact comparison is enough because updateTicks adds only 1 per call; the
                // reset lets ENDING reuse the same counter.
                if(da.getTickCount() != 20) return;
                da.setTickCount(0);
                da.setCurrentState(AnimationDataHolder.State.SHUFFLING);
                break;
            case SHUFFLING:
                // The comparison is strict: with randDisplayLocation 1, uncovering starts only
                // once offset reaches 2.
                if(da.getOffset() > getRandDisplayLocation()) {
                    da.setCurrentState(AnimationDataHolder.State.UNCOVERING);
                }
                break;
            case UNCOVERING:
                // Moves on only when every reward slot has an assigned reward, which means the
                // player has clicked each of them.
                if(da.getSlotRewards().keySet().size() == da.getRewardSlots().size()) {
                    da.setCurrentState(AnimationDataHolder.State.ENDING);
                }
                break;
            case ENDING:
                if(da.getTickCount() == 50) {
                    da.setCurrentState(AnimationDataHolder.State.COMPLETED);
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void endAnimation(AnimationDataHolder adh) {
        DiscoverAnimationDataHolder da = (DiscoverAnimationDataHolder) adh;
        Player p = da.getPlayer();
        // Copying the values into a new list lets guaranteed rewards be appended without touching
        // the holder's map.
        ArrayList<Reward> rewards = new ArrayList<>(da.getSlotRewards().values());
        rewards.addAll(getCrate().getSettings().getRewardSettings().getGuaranteedRewards());
        // The same combined list goes to finishAnimation and then to the crate's OPEN actions.
        finishAnimation(p, rewards, null);
        getCrate().runCrateActions(da.getLocation(), CrateState.OPEN, p, rewards);
    }

    public void fillCoverBlocks(DiscoverAnimationDataHolder da) {
        InventoryBuilder inv = da.getInventoryBuilder();
        // The local coverBlock shadows the field. setLore("") runs before addLore so each draw
        // starts the lore from the reset value, and the strings[7] placeholder becomes the
        // remaining pick count.
        ItemBuilder coverBlock = this.coverBlock.setLore("")
                .addLore(coverBlockLore.replace(strings[7], da.getRemainingPicks() + ""));
        rewardBlock.setDisplayName(rewardWaitingName);
        // For example, with count on, slot 0 is named with "1" and has amount 1, and slot 8 is
        // named with "9" and has amount 9.
        for(int i = 0; i < inv.getSize(); i++) {
            // Slots already picked show the reward block with the waiting name instead of a cover.
            if(da.getRewardSlots().contains(i)) {
                inv.setItem(i, rewardBlock);
                continue;
            }
            // The same builder is renamed before each setItem call, so each slot receives its own
            // number.
            coverBlock.setDisplayName(coverBlockName.replace(strings[17], (i + 1) + ""));
            if(this.count) {
                coverBlock.getItemStack().setAmount(i + 1);
            }
            inv.setItem(i, coverBlock);
        }
    }
    
    public void uncoverSlots(DiscoverAnimationDataHolder da) {
        for(int slot : da.getClickedSlots()) {
            // Clicks on an already picked slot, or any click after picks reach 0, are dropped.
            if(!da.getRewardSlots().contains(slot) && da.getRemainingPicks() != 0) {
                da.getRewardSlots().add(slot);
                da.setRemainingPicks(da.getRemainingPicks() - 1);
                if(clickSound != null) {
                    clickSound.play(da.getPlayer(), da.getLocation());
                }
            }
        }
        // Clearing consumes the clicks so each one is processed in only one draw.
        da.getClickedSlots().clear();
    }

    public void showSelectedSlots(DiscoverAnimationDataHolder da) {
        // Every highlighted slot uses the same selected name.
        rewardBlock.setDisplayName(rewardBlockName);
        for(int i = 0; i < da.getPendingSlots().size(); i++) {
            InventoryBuilder inv = da.getInventoryBuilder();
            inv.setItem(da.getPendingSlots().get(i), rewardBlock);
        }
    }

    public void pickRandomSlots(DiscoverAnimationDataHolder da) {
        da.getPendingSlots().clear();
        for(int i = 0; i < da.getInventoryBuilder().getSize(); i++) {
            // Each slot is chosen with probability 1 in 7, since only the result 1 out of 0 to 6
            // counts. A 27-slot inventory therefore highlights about 4 slots per frame, and a
            // frame may highlight none.
            int selected = random.nextInt(7);
            if(selected == 1) da.getPendingSlots().add(i);
        }
    }

    public void fillRewards(DiscoverAnimationDataHolder da) {
        InventoryBuilder inv = da.getInventoryBuilder();
        rewardBlock.setDisplayName(rewardUnblockName);
        for(int slot : da.getRewardSlots()) {
            // Assigned slots show their reward's display item; the rest show the reward block
            // under the unblock name until clicked.
            if(da.getSlotRewards().containsKey(slot)) {
                inv.setItem(slot, da.getSlotRewards().get(slot).getDisplayBuilder());
            } else {
                inv.setItem(slot, rewardBlock);
            }
        }
    }

    public void assignRewards(DiscoverAnimationDataHolder da) {
        for(int slot : da.getClickedSlots()) {
            // Clicks on cover slots or on slots already revealed are ignored, so each reward slot
            // receives at most one reward.
            if(da.getRewardSlots().contains(slot) && !da.getSlotRewards().containsKey(slot)) {
                // A reward is drawn independently for each revealed slot.
                Reward reward = getCrate().getSettings().getRewardSettings().getRandomReward();
                if(this.uncoverSound != null) {
                    uncoverSound.play(da.getPlayer(), da.getLocation());
                }
                da.getSlotRewards().put(slot, reward);
            }
        }
        // Consumes the clicks so a slot is never assigned twice from one click list.
        da.getClickedSlots().clear();
    }
    
    @Override
    public void loadSettings(StatusLogger logger) {
        FileConfiguration fc = getFileHandler().getConfig();
        // Each value is read from prefix plus a key from the string table. The loader calls take a
        // default and status events to log; the defaults are 3 rows, 1 for the min, max and
        // display values, a CHEST cover, count on, and a green glass pane reward block.
        inventoryName = fc.getString(prefix + strings[2]);
        rows = plugin.getFileDataLoader().getInt(prefix + strings[6], 3, logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_INVROWS_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_INVROWS_INVALID);
        minRewards = plugin.getFileDataLoader().getInt(prefix + strings[19], 1, logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_MINREWARDS_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_MINREWARDS_INVALID);
        maxRewards = plugin.getFileDataLoader().getInt(prefix + strings[10], 1, logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_MAXREWARDS_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_MAXREWARDS_INVALID);
        randDisplayLocation = plugin.getFileDataLoader().getInt(prefix + strings[12], 1, logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_RANDDISPLAYLOCATION_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_RANDDISPLAYLOCATION_INVALID);
        coverBlock = plugin.getFileDataLoader().getItem(prefix + strings[11], new ItemBuilder(XMaterial.CHEST), logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_COVERBLOCK_INVALID);
        count = plugin.getFileDataLoader().getBoolean(prefix + strings[13], true, logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_COUNT_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_COUNT_INVALID);
        tickSound = plugin.getFileDataLoader().getSound(prefix + strings[5], logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_SOUND_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_SOUND_FAILURE,
                StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_VOLUME_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_VOLUME_INVALID,
                StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_PITCHVOL_INVALID,
                StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_PITCH_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_PITCH_INVALID);
        clickSound = plugin.getFileDataLoader().getSound(prefix + strings[21], logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_SOUND_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_SOUND_FAILURE,
                StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_VOLUME_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_VOLUME_INVALID,
                StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_PITCHVOL_INVALID,
                StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_PITCH_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_PITCH_INVALID);
        uncoverSound = plugin.getFileDataLoader().getSound(prefix + strings[9], logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_SOUND_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_SOUND_FAILURE,
                StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_VOLUME_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_VOLUME_INVALID,
                StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_PITCHVOL_INVALID,
                StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_PITCH_SUCCESS,
                StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_PITCH_INVALID);
        rewardBlock = plugin.getFileDataLoader().getItem(prefix + strings[1], new ItemBuilder(XMaterial.GREEN_STAINED_GLASS_PANE), logger,
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_REWARDBLOCK_INVALID);
        // Starts the reward block with a blank name; each fill method sets its own name before
        // placing it.
        rewardBlock.setDisplayName("");
        // These reads replace the texts set in the constructor, and they log through
        // getStatusLogger() rather than the logger parameter.
        coverBlockName = plugin.getFileDataLoader().getString(prefix + strings[3], getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_DISCOVER_COVER_BLOCK_NAME_SUCCESS);
        coverBlockLore = plugin.getFileDataLoader().getString(prefix + strings[18], getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_COVER_BLOCK_LORE_SUCCESS);
        rewardBlockName = plugin.getFileDataLoader().getString(prefix + strings[20], getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_REWARD_BLOCK_NAME_SUCCESS);
        rewardUnblockName = plugin.getFileDataLoader().getString(prefix + strings[0], getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_REWARD_BLOCK_UNBLOCK_NAME_SUCCESS);
        rewardWaitingName = plugin.getFileDataLoader().getString(prefix + strings[15], getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_REWARD_BLOCK_WAITING_NAME_SUCCESS);
        // The flag is set only when IGCMenu reports no flags.
        if(IGCMenu.getFlags() == null) {
            setFlag(strings[23]);
        }
    }
    
    @Override
    public String getInventoryName() {
        return inventoryName;
    }

    @Override
    public void setInventoryName(String inventoryName) {
        this.inventoryName = inventoryName;
    }

    /**
     * The config path is the same prefix that loadSettings reads from, so setConfigPath affects
     * only later loadSettings calls.
     */
    public String getConfigPath() {
        return prefix;
    }

    public void setConfigPath(String configPath) {
        this.prefix = configPath;
    }

    @Override
    public SoundData getTickSound() {
        return tickSound;
    }

    @Override
    public void setTickSound(SoundData tickSound) {
        this.tickSound = tickSound;
    }

    public int getMinRewards() {
        return minRewards;
    }

    public int getMaxRewards() {
        return maxRewards;
    }

    public int getRandDisplayLocation() {
        return randDisplayLocation;
    }

    public boolean getCount() {
        return count;
    }

    public void setCount(boolean count) {
        this.count = count;
    }

    public int getRows() {
        return rows;
    }

    private static final String[] strings;

    // Decodes the string table used for config keys and default texts
    static {
        // The table holds 24 entries, filled in order by index.
        String[] decoded = new String[24];
        int index = 0;
        String encoded = "";
        int length = ""
                .length();
        // Each chunk's length is stored in the char just before it; this sets the length of the
        // first chunk.
        char chunkLength = '\u0018';
        int pos = -1;
        outer: while (true) {
            // The first pass uses key 57; after the first source string is consumed, the loop
            // switches to a second source and key 84.
            int key = 57;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int step = -1;
            while (true) {
                String value = decrypt(key, toChars(chunk));
                switch (step) {
                    case 0:
                        // step 0 marks the second pass; once it runs out of input, the table is
                        // published and the outer loop ends.
                        decoded[index++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // The first source is exhausted, so the loop loads the second source, its
                        // first chunk length and a reset position, then falls through to read with
                        // key 84.
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '6';
                        pos = -1;
                        break;
                }
                key = 84;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                step = 0;
            }
        }
    }

    /**
     * A chunk of a single char gets an extra XOR with 0x23 on that char before decrypt runs.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x23;
        }
        return chars;
    }

    /**
     * XORs each char with key ^ mask, where the mask cycles through seven fixed values by position
     * mod 7. The result is interned, so equal table entries share one instance.
     */
    private static String decrypt(int key, char[] chars) {
        int length = chars.length;
        for (int pos = 0; pos < length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 80;
                    break;
                case 5:
                    mask = 125;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
