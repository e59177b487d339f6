package me.PM2.customcrates.crates.types.animations.inventory;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.crates.options.sounds.SoundData;
import me.PM2.customcrates.crates.types.animations.AnimationDataHolder;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class EncloseAnimation extends InventoryCrateAnimation {
    private int rows;
    private int updateSpeed;
    private int rewardAmount;
    private ItemBuilder fillItem;
    private static final String[] configPaths;

    public EncloseAnimation(final Crate crate) {
        super(crate, CrateAnimationType.INV_ENCLOSE);
    }

    @Override
    public InventoryAnimationDataHolder createDataHolder(final Player player, final Location location) {
        return new EncloseAnimationDataHolder(player, location, this);
    }

    @Override
    public void drawInventory(final InventoryAnimationDataHolder dataHolder, final boolean update) {
        final EncloseAnimationDataHolder holder = (EncloseAnimationDataHolder)dataHolder;
        if (holder.getCurrentState() != AnimationDataHolder.State.PLAYING) return;
        if (update) {
            clearInventory(holder);
            generateRewards(holder);
        }
        drawFillers(holder, 1);
        drawRewards(holder);
    }

    @Override
    public void updateState(final AnimationDataHolder dataHolder, final boolean update) {
        final EncloseAnimationDataHolder holder = (EncloseAnimationDataHolder)dataHolder;

        switch (holder.getCurrentState()) {
            case PLAYING:
                if (holder.getDistance() < 0) { //Every ring has been closed
                    holder.setCurrentState(AnimationDataHolder.State.ENDING);
                }
                break;
            case ENDING:
                if (dataHolder.getTickCount() == 50) {
                    dataHolder.setCurrentState(AnimationDataHolder.State.COMPLETED);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void drawExtras(final InventoryAnimationDataHolder dataHolder) {

    }

    @Override
    public ItemBuilder getFillerItem() {
        return fillItem;
    }

    @Override
    public boolean updateTicks(final AnimationDataHolder dataHolder) {
        final EncloseAnimationDataHolder holder = (EncloseAnimationDataHolder)dataHolder;

        switch (holder.getCurrentState()) {
            case PLAYING: {
                final int ticksIntoRing = (holder.getTotalTicks() + updateSpeed - 1) % updateSpeed;
                if (ticksIntoRing == 0) {
                    holder.setDistance(holder.getDistance() - 1);
                    holder.setStep(1);
                    return true; //The inventory has to be drawn again
                }
                break;
            }
            case ENDING:
                dataHolder.setTickCount(dataHolder.getTickCount() + 1);
                break;
            default:
                break;
        }
        return false;
    }

    public void generateRewards(final EncloseAnimationDataHolder holder) {
        holder.getRewards().clear();

        final int inventorySize = holder.getInventoryBuilder().getSize();
        final int centerNumberZone = inventorySize / 2 + 1;
        for (int i = 0; i < inventorySize; i++) {
            if (i < centerNumberZone - holder.getDistance() - 1 - rewardAmount ||
                    i >= centerNumberZone + holder.getDistance() + rewardAmount) {
                continue;
            }
            final Reward reward = getCrate().getSettings().getRewardSettings().getRandomReward(); //get random reward
            holder.getRewards().add(reward); //add reward to temp list
        }
    }

    public void drawRewards(final EncloseAnimationDataHolder holder) {
        final int inventorySize = holder.getInventoryBuilder().getSize();
        final int centerNumberZone = inventorySize / 2 + 1;
        int rewardPosition = 0;
        for (int i = 0; i < inventorySize; i++) {
            if (i < centerNumberZone - holder.getDistance() - 1 - rewardAmount ||
                    i >= centerNumberZone + holder.getDistance() + rewardAmount) {
                continue;
            }
            final Reward reward = holder.getRewards().get(rewardPosition); //get reward on temp list
            holder.getInventoryBuilder().setItem(i, reward.getDisplayItem()); //set reward on inventory
            rewardPosition++;
        }
    }

    @Override
    public void endAnimation(final AnimationDataHolder dataHolder) {
        final EncloseAnimationDataHolder holder = (EncloseAnimationDataHolder)dataHolder;
        final List<Reward> tempRewards = new ArrayList<>(holder.getRewards());
        tempRewards.addAll(getCrate().getSettings().getRewardSettings().getGuaranteedRewards());

        finishAnimation(holder.getPlayer(), tempRewards, null);
        getCrate().runCrateActions(holder.getLocation(), CrateState.OPEN, holder.getPlayer(), holder.getRewards());
    }

    @Override
    public void loadSettings(final StatusLogger logger) {
        inventoryName = plugin.getFileDataLoader()
                .getString(prefix + configPaths[2],
                        getStatusLogger(),
                        StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_INVNAME_SUCCESS);
        rows = plugin.getFileDataLoader()
                .getInt(prefix + configPaths[5],
                        2,
                        getStatusLogger(),
                        StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_INVROWS_SUCCESS,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_INVROWS_INVALID);
        if (getRows() > 2) {
            setRows(2);
        }
        fillItem = plugin.getFileDataLoader().getItem(prefix + configPaths[4],
                new ItemBuilder(XMaterial.PURPLE_STAINED_GLASS_PANE),
                getStatusLogger(),
                StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                StatusLoggerEvent.ANIMATION_ENCLOSEMENT_FILLBLOCK_INVALID);
        fillItem.setDisplayName(configPaths[6]);

        tickSound = plugin.getFileDataLoader()
                .getSound(prefix + configPaths[1],
                        getStatusLogger(),
                        StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_TICKSOUND_SOUND_SUCCESS,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_TICKSOUND_SOUND_FAILURE,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_TICKSOUND_VOLUME_SUCCESS,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_TICKSOUND_VOLUME_INVALID,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_TICKSOUND_VOLUMEPITCH_FAILURE,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_TICKSOUND_PITCH_SUCCESS,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_TICKSOUND_PITCH_INVALID);
        updateSpeed = plugin.getFileDataLoader()
                .getInt(prefix + configPaths[0],
                        2,
                        getStatusLogger(),
                        StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_UPDATESPEED_SUCCESS,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_UPDATESPEED_INVALID);
        rewardAmount = plugin.getFileDataLoader()
                .getInt(prefix + configPaths[3],
                        1,
                        getStatusLogger(),
                        StatusLoggerEvent.ANIMATION_VALUE_NONEXISTENT,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_REWARDAMOUNT_SUCCESS,
                        StatusLoggerEvent.ANIMATION_ENCLOSEMENT_REWARDAMOUNT_INVALID);
        if (rewardAmount % 2 != 0) //Must be an even number
            rewardAmount--;

        rewardAmount = rewardAmount == 0 ? 0 : rewardAmount / 2;
    }

    @Override
    public String getInventoryName() {
        return inventoryName;
    }

    @Override
    public void setInventoryName(final String inventoryName) {
        this.inventoryName = inventoryName;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(final int rows) {
        this.rows = rows;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public SoundData getTickSound() {
        return tickSound;
    }

    @Override
    public void setTickSound(final SoundData tickSound) {
        this.tickSound = tickSound;
    }

    // Decodes the path suffixes when the class is loaded
    static {
        final String[] paths = new String[7];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\f';
        int position = -1;
        outer:
        while (true) {
            int key = 93;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            boolean secondBlock = false;
            while (true) {
                paths[index++] = decode(key, toChars(chunk));
                if ((position += chunkLength) < length) {
                    chunkLength = encoded.charAt(position);
                    if (!secondBlock) {
                        continue outer;
                    }
                } else {
                    if (secondBlock) {
                        break outer;
                    }
                    encoded = "";
                    length = "".length();
                    chunkLength = '\u000e';
                    position = -1;
                }
                key = 117;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                secondBlock = true;
            }
        }
        configPaths = paths;
    }

    private static char[] toChars(final String value) {
        final char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 98;
                    break;
                case 4:
                    mask = 50;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
