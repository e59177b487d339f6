package me.PM2.customcrates.crates.types.animations.inventory;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class DiscoverAnimation extends InventoryCrateAnimation
{
    private final Random random = new Random();
    
    private SoundData clickSound;
    private SoundData uncoverSound;
    
    private int minRewards;
    private int maxRewards;
    private int randDisplayLocation;

    private int invRows;
    
    private String coverName;
    private String coverLore;
    private String rewardName;
    private String rewardUnblockName;
    private String waitingName;
    
    private ItemBuilder coverBlock;
    private ItemBuilder rewardBlock;
    
    private boolean count;
    
    private static final String[] strings;
    
    // Decodes the class's string table from its two encoded blocks
    static {
        String[] decoded = new String[23];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\b';
        int pos = -1;
        outer:
        while (true) {
            int key = 46;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = xorDecode(key, toCharArrayXor(chunk));
                switch (pass) {
                    case 0:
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
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                key = 55;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }
    
    public DiscoverAnimation(Crate crate)
    {
        super(crate, CrateAnimationType.INV_DISCOVER);
        
        this.coverName = DiscoverAnimation.strings[1];
        this.coverLore = DiscoverAnimation.strings[12];
        this.rewardName = DiscoverAnimation.strings[11];
        this.rewardUnblockName = DiscoverAnimation.strings[4];
        this.waitingName = DiscoverAnimation.strings[20];
    }
    
    @Override
    public InventoryAnimationDataHolder createDataHolder(final Player player, final Location location) {
        return new DiscoverAnimationDataHolder(player, location, this);
    }
    
    @Override
    public void drawInventory(final InventoryAnimationDataHolder animationData, final boolean update) {
        final DiscoverAnimationDataHolder discoverData = (DiscoverAnimationDataHolder)animationData;
        switch (discoverData.getCurrentState()) {
            case PLAYING: {
                this.drawFillers(discoverData, 1);
                this.uncoverSlots(discoverData);
                this.fillCover(discoverData);
                break;
            }
            case WAITING: {
                this.drawFillers(discoverData, 1);
                this.fillCover(discoverData);
                break;
            }
            case SHUFFLING: {
                this.drawFillers(discoverData, 1);
                this.pickRandomSlots(discoverData);
                this.markSelectedSlots(discoverData);
                break;
            }
            case UNCOVERING: {
                this.drawFillers(discoverData, 1);
                this.assignRewards(discoverData);
                this.placeRewards(discoverData);
                break;
            }
            case ENDING: {
                this.drawFillers(discoverData, 1);
                this.placeRewards(discoverData);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public void drawExtras(final InventoryAnimationDataHolder animationData) {
    }
    
    @Override
    public ItemBuilder getFillerItem() {
        return new ItemBuilder(XMaterial.AIR);
    }
    
    @Override
    public boolean updateTicks(final AnimationDataHolder holder) {
        final DiscoverAnimationDataHolder animationData = (DiscoverAnimationDataHolder)holder;
        switch (animationData.getCurrentState()) {
            case WAITING:
            case ENDING: {
                animationData.setTickCount(holder.getTickCount() + 1);
                break;
            }
            case SHUFFLING: {
                animationData.setOffset(animationData.getOffset() + 1);
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }
    
    @Override
    public void updateState(final AnimationDataHolder holder, final boolean update) {
        final DiscoverAnimationDataHolder animationData = (DiscoverAnimationDataHolder) holder;
        switch (animationData.getCurrentState()) {
            case PLAYING: {
                if (animationData.getRemainingPicks() <= 0) {
                    animationData.setCurrentState(AnimationDataHolder.State.WAITING);
                }
                break;
            }
            case WAITING: {
                if (animationData.getTickCount() == 20) {
                    animationData.setTickCount(0);
                    animationData.setCurrentState(AnimationDataHolder.State.SHUFFLING);
                }
                break;
            }
            case SHUFFLING: {
                if (animationData.getOffset() > this.getRandDisplayLocation()) {
                    animationData.setCurrentState(AnimationDataHolder.State.UNCOVERING);
                }
                break;
            }
            case UNCOVERING: {
                if (animationData.getSlotRewards().keySet().size() == animationData.getRewardSlots().size()) {
                    animationData.setCurrentState(AnimationDataHolder.State.ENDING);
                }
                break;
            }
            case ENDING: {
                if (animationData.getTickCount() == 50) {
                    animationData.setCurrentState(AnimationDataHolder.State.COMPLETED);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public void fillCover(final DiscoverAnimationDataHolder discoverData) {
        final InventoryBuilder inv = discoverData.getInventoryBuilder();
        final ItemBuilder cover = this.coverBlock.setLore("").addLore(this.coverLore.replace(DiscoverAnimation.strings[13], String.valueOf(discoverData.getRemainingPicks())));
        this.rewardBlock.setDisplayName(this.waitingName);
        for (int i = 0; i < inv.getSize(); ++i) {
            if (discoverData.getRewardSlots().contains(i)) {
                inv.setItem(i, this.rewardBlock);
            }
            else {
                cover.setDisplayName(this.coverName.replace(DiscoverAnimation.strings[0], String.valueOf(i + 1)));
                if (this.count) {
                    cover.getItemStack().setAmount(i + 1);
                }
                inv.setItem(i, cover);
            }
        }
    }
    
    public void uncoverSlots(final DiscoverAnimationDataHolder discoverData) {
        final Iterator<Integer> iterator = discoverData.getClickedSlots().iterator();
        while (iterator.hasNext()) {
            final int slot = iterator.next();
            // Only unselected slots count, and only while picks remain
            if (!discoverData.getRewardSlots().contains(slot) && discoverData.getRemainingPicks() != 0) {
                discoverData.getRewardSlots().add(slot);
                discoverData.setRemainingPicks(discoverData.getRemainingPicks() - 1);
                if (this.clickSound != null) {
                    this.clickSound.play(discoverData.getPlayer(), discoverData.getLocation());
                }
            }
        }
        discoverData.getClickedSlots().clear();
    }
    
    public void markSelectedSlots(final DiscoverAnimationDataHolder discoverData) {
        this.rewardBlock.setDisplayName(this.rewardName);
        for (int i = 0; i < discoverData.getPendingSlots().size(); ++i) {
            discoverData.getInventoryBuilder().setItem(discoverData.getPendingSlots().get(i), this.rewardBlock);
        }
    }
    
    public void pickRandomSlots(final DiscoverAnimationDataHolder discoverData) {
        discoverData.getPendingSlots().clear();
        for (int i = 0; i < discoverData.getInventoryBuilder().getSize(); ++i) {
            if (this.random.nextInt(7) == 1) {
                discoverData.getPendingSlots().add(i);
            }
        }
    }
    
    public void placeRewards(final DiscoverAnimationDataHolder discoverData) {
        final InventoryBuilder inv = discoverData.getInventoryBuilder();
        this.rewardBlock.setDisplayName(this.rewardUnblockName);
        for (final int slot : discoverData.getRewardSlots()) {
            if (discoverData.getSlotRewards().containsKey(slot)) {
                inv.setItem(slot, discoverData.getSlotRewards().get(slot).getDisplayBuilder());
            }
            else {
                inv.setItem(slot, this.rewardBlock);
            }
        }
    }
    
    public void assignRewards(final DiscoverAnimationDataHolder discoverData) {
        final Iterator<Integer> iterator = discoverData.getClickedSlots().iterator();
        while (iterator.hasNext()) {
            final int slot = iterator.next();
            if (discoverData.getRewardSlots().contains(slot) && !discoverData.getSlotRewards().containsKey(slot)) {
                final Reward reward = this.getCrate().getSettings().getRewardSettings().getRandomReward();
                if (this.uncoverSound != null) {
                    this.uncoverSound.play(discoverData.getPlayer(), discoverData.getLocation());
                }
                discoverData.getSlotRewards().put(slot, reward);
            }
        }
        discoverData.getClickedSlots().clear();
    }
    
    @Override
    public void endAnimation(final AnimationDataHolder animationData) {
        final DiscoverAnimationDataHolder discoverData = (DiscoverAnimationDataHolder)animationData;
        final Player player = discoverData.getPlayer();
        final List<Reward> rewards = new ArrayList<Reward>(discoverData.getSlotRewards().values());
        rewards.addAll(this.getCrate().getSettings().getRewardSettings().getGuaranteedRewards());
        this.finishAnimation(player, rewards, null);
        this.getCrate().runCrateActions(discoverData.getLocation(), CrateState.OPEN, player, rewards);
    }
    
    @Override
    public void loadSettings(final StatusLogger statusLogger) {
        final FileConfiguration config = this.getFileHandler().getConfig();
        this.inventoryName = config.getString(this.prefix + DiscoverAnimation.strings[8]);
        this.invRows = plugin.getFileDataLoader().getInt(this.prefix + DiscoverAnimation.strings[3], 3, statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_INVROWS_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_INVROWS_INVALID);
        this.minRewards = plugin.getFileDataLoader().getInt(this.prefix + DiscoverAnimation.strings[5], 1, statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_MINREWARDS_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_MINREWARDS_INVALID);
        this.maxRewards = plugin.getFileDataLoader().getInt(this.prefix + DiscoverAnimation.strings[18], 1, statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_MAXREWARDS_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_MAXREWARDS_INVALID);
        this.randDisplayLocation = plugin.getFileDataLoader().getInt(this.prefix + DiscoverAnimation.strings[10], 1, statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_RANDDISPLAYLOCATION_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_RANDDISPLAYLOCATION_INVALID);
        this.coverBlock = plugin.getFileDataLoader().getItem(this.prefix + DiscoverAnimation.strings[22], new ItemBuilder(XMaterial.CHEST), statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_COVERBLOCK_INVALID);
        this.count = plugin.getFileDataLoader().getBoolean(this.prefix + DiscoverAnimation.strings[21], true, statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_COUNT_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_COUNT_INVALID);
        this.tickSound = plugin.getFileDataLoader().getSound(this.prefix + DiscoverAnimation.strings[9], statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_SOUND_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_SOUND_FAILURE, StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_VOLUME_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_VOLUME_INVALID, StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_PITCHVOL_INVALID, StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_PITCH_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_TICKSOUND_PITCH_INVALID);
        this.clickSound = plugin.getFileDataLoader().getSound(this.prefix + DiscoverAnimation.strings[19], statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_SOUND_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_SOUND_FAILURE, StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_VOLUME_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_VOLUME_INVALID, StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_PITCHVOL_INVALID, StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_PITCH_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_CLICKSOUND_PITCH_INVALID);
        this.uncoverSound = plugin.getFileDataLoader().getSound(this.prefix + DiscoverAnimation.strings[2], statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_SOUND_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_SOUND_FAILURE, StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_VOLUME_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_VOLUME_INVALID, StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_PITCHVOL_INVALID, StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_PITCH_SUCCESS, StatusLoggerEvent.ANIMATION_DISCOVER_UNCOVERSOUND_PITCH_INVALID);
        this.rewardBlock = plugin.getFileDataLoader().getItem(this.prefix + DiscoverAnimation.strings[15], new ItemBuilder(XMaterial.GREEN_STAINED_GLASS_PANE), statusLogger, StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_REWARDBLOCK_INVALID);
        this.rewardBlock.setDisplayName("");
        this.coverName = plugin.getFileDataLoader().getString(this.prefix + DiscoverAnimation.strings[16], this.getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_COVER_BLOCK_NAME_SUCCESS);
        this.coverLore = plugin.getFileDataLoader().getString(this.prefix + DiscoverAnimation.strings[7], this.getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_COVER_BLOCK_LORE_SUCCESS);
        this.rewardName = plugin.getFileDataLoader().getString(this.prefix + DiscoverAnimation.strings[6], this.getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_REWARD_BLOCK_NAME_SUCCESS);
        this.rewardUnblockName = plugin.getFileDataLoader().getString(this.prefix + DiscoverAnimation.strings[17], this.getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_REWARD_BLOCK_UNBLOCK_NAME_SUCCESS);
        this.waitingName = plugin.getFileDataLoader().getString(this.prefix + DiscoverAnimation.strings[14], this.getStatusLogger(), StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT, StatusLoggerEvent.ANIMATION_DISCOVER_REWARD_BLOCK_WAITING_NAME_SUCCESS);
    }
    
    @Override
    public String getInventoryName() {
        return this.inventoryName;
    }
    
    @Override
    public void setInventoryName(final String inventoryName) {
        this.inventoryName = inventoryName;
    }
    
    public String getConfigPath() {
        return this.prefix;
    }
    
    public void setConfigPath(final String configPath) {
        this.prefix = configPath;
    }
    
    @Override
    public SoundData getTickSound() {
        return this.tickSound;
    }
    
    @Override
    public void setTickSound(final SoundData soundData) {
        this.tickSound = soundData;
    }
    
    public int getMinRewards() {
        return this.minRewards;
    }
    
    public int getMaxRewards() {
        return this.maxRewards;
    }
    
    public int getRandDisplayLocation() {
        return this.randDisplayLocation;
    }
    
    public boolean isCountEnabled() {
        return this.count;
    }
    
    public void setCountEnabled(final boolean isCount) {
        this.count = isCount;
    }
    
    public int getInvRows() {
        return this.invRows;
    }
    
    private static char[] toCharArrayXor(final String string) {
        final char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x67;
        }
        return chars;
    }
    
    private static String xorDecode(final int xorChar, final char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 97;
                    break;
                }
                case 1: {
                    mask = 62;
                    break;
                }
                case 2: {
                    mask = 20;
                    break;
                }
                case 3: {
                    mask = 47;
                    break;
                }
                case 4: {
                    mask = 57;
                    break;
                }
                case 5: {
                    mask = 58;
                    break;
                }
                default: {
                    mask = 103;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ (xorChar ^ mask));
        }
        return new String(chars).intern();
    }
}
