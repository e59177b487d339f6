/*
 * Drives a staged, inventory-based crate-opening animation for one player, from opening the crate
 * to handing out rewards. open registers the animation with the player's PlayerManager and plays
 * the first stage. playStage lays out a stage through loadStage and getItemBuilder, plays sounds
 * and potion effects and schedules replays, while advanceStage schedules the next stage until
 * finish runs. onInventoryClick turns the symbol under a clicked slot into an action: claiming a
 * placeholder, advancing, picking a selection or revealing a pick. The lists and selectedRewards
 * map are shared by these steps and exposed through getters, so a stage's layout decides what
 * later clicks and finish see.
 */
package me.PM2.customcrates.crates.animation;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.specializedcrates.nbtapi.NBTItem;
import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.particles.ParticleData;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.items.CompressedPotionData;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.EntityEffect;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class CrateAnimation {

    /**
     * Index of the stage most recently scheduled; it starts at 1 and advanceStage raises it before
     * the next stage plays.
     */
    private int stageIndex = 1;
    /**
     * Index of the last stage that had pages; getSlotKey reads this stage's layout to map a
     * clicked slot back to its symbol.
     */
    private int currentStage = 1;
    /**
     * Rewards placed in the current layout; loadStage clears it and getItemBuilder fills it, and
     * findRewardByItem searches only here.
     */
    private List<Reward> rewards           = new ArrayList<>();
    /**
     * Filled in finish from the last stage's ranges and passed to finishOpening.
     */
    private List<Reward> claimedRewards    = new ArrayList<>();
    /**
     * Queue of rewards that reward symbols take in order during layout; once it is empty, reward
     * symbols show the placeholder item instead.
     */
    private List<Reward> pendingRewards    = new ArrayList<>();
    /**
     * Picks keyed by inventory slot; a value whose isSelected is true is still hidden, and false
     * means it has been revealed.
     */
    private Map<Integer, SelectedReward> selectedRewards = new HashMap<>();
    private Crate crate;
    private CrateAnimationSettings settings;
    private InventoryBuilder inventoryBuilder;
    private Player player;
    private SpecializedCrates plugin;
    /**
     * Set only by finish; onInventoryClose reads it to decide between reopening the inventory and
     * dropping the animation.
     */
    private boolean finished = false;

    public CrateAnimation(SpecializedCrates plugin, Crate crate, Player player) {
        this.plugin = plugin;
        this.crate = crate;
        // The animation settings are fetched once here and used for the rest of this animation's
        // life.
        this.settings = crate.getSettings().getAnimationSettings();
        this.player = player;
    }

    public void open(Crate crate) {
        // The manager learns the open crate and animation before anything is shown, and the first
        // stage is laid out before the inventory opens, so the player's first view is already
        // filled.
        PlayerManager manager = PlayerManager.get(plugin, player);
        manager.setOpenCrate(crate);
        manager.setCurrentAnimation(this);
        getCrate().getSettings().getOpenHandler().startOpening(player, true);
        inventoryBuilder = new InventoryBuilder(player, settings.getInventorySize(), crate.getDisplayName());
        playStage(stageIndex, false);
        player.openInventory(inventoryBuilder.getInventory());
    }

    public void onInventoryClose(InventoryCloseEvent event){
        // Looping stages close the inventory themselves in playStage, so a close during such a
        // stage is left alone.
        CrateAnimationStage currentStageSettings = settings.getStages().get(stageIndex - 1);
        if (currentStageSettings != null && currentStageSettings.getPages() != null && currentStageSettings.isLooping()) {
            return;
        }
        if(!finished){
            // Until finish has run the player cannot leave; the same inventory is reopened one
            // tick later, after the close event has completed.
            Bukkit.getScheduler().runTaskLater(plugin, () -> event.getPlayer().openInventory(event.getInventory()), 1L);
        } else {
            PlayerManager.get(plugin, (Player) event.getPlayer()).setCurrentAnimation(null);
        }
    }

    public void onInventoryClick(InventoryClickEvent event){
        int clickedSlot = event.getSlot();
        // Every click is cancelled so no item can be taken out of the animation inventory,
        // whatever the action.
        event.setCancelled(true);
        final ItemStack currentClickedItem = event.getCurrentItem();
        if (currentClickedItem == null) {
            return;
        }
        ItemStack placeholderItem = settings.getPlaceholderItem().build();
        String slotKey = getSlotKey(clickedSlot);
        // 1 is a reward or advance slot, 2 is a selection slot not yet picked, and 0 covers
        // everything else, including reveal slots and already picked selection slots.
        int clickActionType;
        if (slotKey.equals(settings.getRewardSymbol()) || slotKey.equals(settings.getAdvanceSymbol())) {
            clickActionType = 1;
        } else if (slotKey.equals(settings.getSelectionSymbol()) && !selectedRewards.containsKey(clickedSlot)) {
            clickActionType = 2;
        } else {
            clickActionType = 0;
        }
        switch(clickActionType){
            case 1:
                if(slotKey.equals(settings.getRewardSymbol())){
                    // The placeholder is built fresh and compared by equals, so a reward slot only
                    // draws a reward while it still shows the placeholder and cannot be claimed
                    // twice.
                    if (currentClickedItem.equals(placeholderItem)) {
                        CrateAnimationClickAction.addRandomReward.accept(this, clickedSlot);
                    }
                } else {
                    CrateAnimationClickAction.advanceAction.accept(this);
                }
                if (settings.getClickSound() != null) {
                    player.getPlayer().playSound(player.getLocation(), settings.getClickSound(), 0.5f, 0.5f);
                }
                break;
            case 2:
                if (settings.getClickSound() != null) {
                    player.getPlayer().playSound(player.getLocation(), settings.getClickSound(), 0.5f, 0.5f);
                }
                // The template is cloned so each slot owns its SelectedReward; it gets a random
                // reward and is marked hidden, and stack sizes follow the slot, so slot 4 shows 5
                // items.
                SelectedReward reward = settings.getSelectionTemplate().clone();
                reward.setSelection(true, crate.getSettings().getRewardSettings().getRandomReward());
                if (reward.getBaseItem().isIncrementAmount()) {
                    reward.getBaseItem().setAmount(clickedSlot + 1);
                }
                if (reward.getMatchingItem().isIncrementAmount()) {
                    reward.getMatchingItem().setAmount(clickedSlot + 1);
                }
                getSelectedRewards().put(clickedSlot, reward);
                // While picks remain the slot shows the alt item; the pick that reaches the
                // maximum advances instead, so with a maximum of 3 the third pick moves on.
                if(settings.getMaxSelections() > selectedRewards.size()){
                    ItemStack remaining = reward.getAltItem().build();
                    if(reward.getAltItem().isIncrementAmount()) remaining.setAmount(clickedSlot + 1);
                    getInventoryBuilder().setItem(clickedSlot, remaining);
                } else {
                    CrateAnimationClickAction.advanceAction.accept(this);
                }
                break;
            case 0:
                // A reveal only acts on a reveal symbol whose slot holds a pick that is still
                // hidden; any other slot falls through to the end without an action.
                if (!slotKey.equals(settings.getRevealSymbol())) {
                    return;
                }
                if (!selectedRewards.containsKey(clickedSlot)) {
                    return;
                }
                if (!selectedRewards.get(clickedSlot).isSelected()) {
                    return;
                }
                selectedRewards.get(clickedSlot).setSelected(false);
                getInventoryBuilder().setItem(clickedSlot, selectedRewards.get(clickedSlot).getReward().getDisplayItem());
                // Revealing the last hidden pick advances the animation.
                if (selectedRewards.values().stream().noneMatch(r -> r.isSelected())) {
                    CrateAnimationClickAction.advanceAction.accept(this);
                }
                break;
        }
    }

    private Reward findRewardByItem(ItemStack item){
        if (item == null) return null;
        // The reward name is read from the item's NBT under a key from the message table and
        // matched case-insensitively; the first match wins, and null comes back for a null item or
        // no match.
        final String rewardKey = new NBTItem(item).getString(messages[1]);
        return (rewards.stream().anyMatch((r) -> r.getRewardName().equalsIgnoreCase(rewardKey)) ? (rewards.stream().filter((r) -> r.getRewardName().equalsIgnoreCase(rewardKey)).findFirst().get()) : null);
    }

    private String getSlotKey(int slot){
        // Row r covers slots 9r to 9r+8; for slot 20 the limit goes 8, 17, 26, giving row 2 and
        // column 20 - 18 = 2, and the absolute value is that column because slot is at least row *
        // 9.
        int row = 0;
        int starting = 8;
        while(starting < slot){
            row++;
            starting += 9;
        }
        return settings.getStages().get(currentStage).getPages().get(row)[Math.abs(row * 9 - slot)];
    }

    /**
     * Plays the stage at the given index
     *
     * @param stageIndex       Index of the stage which is being acted on
     * @param replay          true when the stage is replayed, which skips moving on to the next stage
     */
    private void playStage(int stageIndex, boolean replay) {
        // The argument is used directly as the index into the stage list.
        CrateAnimationStage stage = settings.getStages().get(stageIndex);
        // A stage without pages keeps the previous layout and the previous currentStage, so clicks
        // still map against the older layout.
        if(stage.getPages() != null){
            loadStage(stage);
            currentStage = stageIndex;
        }
        if (stage.isHidden()) player.openInventory(getInventoryBuilder().getInventory());
        int repeatedStage = stage.getPosition();
        int stageDuration = stage.getDuration();
        int animationSpeed = stage.resolveOffset(settings.getDefaultSpeed());
        // A nonzero position replays that stage duration times, one replay every animationSpeed
        // ticks; speed 2 and duration 5 give delays 0, 2, 4, 6 and 8, and a speed of 0 falls back
        // to the default.
        if (repeatedStage != 0) {
            if (animationSpeed == 0) {
                animationSpeed = settings.getDefaultSpeed();
            }
            for (int i = 0; i < stageDuration; i++) {
                long delay = (long) animationSpeed * i;
                Bukkit.getScheduler().runTaskLater(plugin, () -> playStage(repeatedStage, true), delay);
            }
        }
        // A stage's own sound takes precedence over the shared stage sound.
        if(stage.getSound() != null) {
            player.getPlayer().playSound(player.getLocation(), stage.getSound(), 0.5f, 0.5f);
        } else if (settings.getStageSound() != null) {
            player.getPlayer().playSound(player.getLocation(), settings.getStageSound(), 0.5f, 0.5f);
        }
        if (stage.getPotions() != null && !stage.getPotions().isEmpty()) {
            for (CompressedPotionData i : stage.getPotions()) {
                player.getPlayer().addPotionEffect(new PotionEffect(i.getType(), i.getDuration(), i.getAmplifier()));
            }
        }
        // Replays stop after effects so they never schedule further stages or call finish.
        if (replay) {
            return;
        }
        // Once the index reaches the stage count the animation ends here instead of scheduling
        // more.
        if (stageIndex >= settings.getStages().size()) {
            finish();
            return;
        }
        // With a speed of -1 nothing is scheduled here, so the animation only moves on through
        // another call to advanceStage, such as the click actions.
        if (animationSpeed == -1) {
            return;
        }
        // When the stage replays, the next stage waits for all replays, speed times duration;
        // speed 2 and duration 5 wait 10 ticks.
        advanceStage(repeatedStage != 0 ? animationSpeed * stageDuration : animationSpeed);
        if (stage.isLooping()) {
            player.closeInventory();
        }
        // The totem effect is only played on servers from 1.11 on, where that entity effect
        // exists.
        if(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1) && stage.isFinished()) player.playEffect(EntityEffect.TOTEM_RESURRECT);
    }

    private void loadStage(CrateAnimationStage stage){
        // Both the reward list and the inventory are cleared so nothing from the previous layout
        // survives into this one.
        rewards.clear();
        inventoryBuilder.clear();
        // Named rewards listed in the stage's messages are reset to null so getItemBuilder draws a
        // fresh reward for them in this layout.
        for(String message : stage.getMessages()){
            if (settings.getNamedRewards().containsKey(message)) {
                settings.getNamedRewards().put(message, null);
            }
        }
        LinkedList<String[]> pages = stage.getPages();
        for (int i = 0; i < pages.size(); i++) {
            String[] row = pages.get(i);
            for (int j = 0; j < row.length; j++) {
                String current = row[j];
                ItemBuilder builder = getItemBuilder(current);
                ItemStack item = (builder == null ? null : builder.build());
                if (item == null) continue;
                // Rows are nine slots wide; row 1 column 3 is position 12, which gets 13 items
                // when incrementing, while position 0 always gets 1.
                int position = i * 9 + j;
                if (position != 0 && builder.isIncrementAmount()) {
                    item.setAmount(position + 1);
                } else {
                    item.setAmount(1);
                }
                // redstone torch markers are replaced by the selection items
                if (item.getType() == XMaterial.REDSTONE_TORCH.parseMaterial() && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                    // A selection marker shows the matching item for a picked slot, the base item
                    // while picks remain, and otherwise the template's pickItem.
                    if (item.getItemMeta().getDisplayName().equals(messages[2])) {
                        if (selectedRewards.containsKey(position)) {
                            SelectedReward reward = selectedRewards.get(position);
                            item = reward.getMatchingItem().build();
                            if (position != 0 && reward.getMatchingItem().isIncrementAmount()) {
                                item.setAmount(position + 1);
                            } else {
                                item.setAmount(1);
                            }
                        } else if (selectedRewards.size() < getSettings().getMaxSelections()) {
                            item = getSettings().getSelectionTemplate().getBaseItem().build();
                            if (position != 0 && getSettings().getSelectionTemplate().getBaseItem().isIncrementAmount()) {
                                item.setAmount(position + 1);
                            } else {
                                item.setAmount(1);
                            }
                        } else {
                            item = getSettings().getSelectionTemplate().pickItem().build();
                            if (position != 0 && getSettings().getSelectionTemplate().pickItem().isIncrementAmount()) {
                                item.setAmount(position + 1);
                            }
                        }
                    } else if (item.getItemMeta().getDisplayName().equals(messages[0])) {
                        if (!selectedRewards.containsKey(position)) {
                            item = getSettings().getSelectionTemplate().pickItem().build();
                            if (position != 0 && getSettings().getSelectionTemplate().pickItem().isIncrementAmount()) {
                                item.setAmount(position + 1);
                            } else {
                                item.setAmount(1);
                            }
                        } else if (!selectedRewards.get(position).isSelected()) {
                            item = selectedRewards.get(position).getReward().getDisplayItem();
                        } else {
                            SelectedReward reward = selectedRewards.get(position);
                            item = reward.getMatchingItem().build();
                            if (position != 0 && reward.getMatchingItem().isIncrementAmount()) {
                                item.setAmount(position + 1);
                            } else {
                                item.setAmount(1);
                            }
                        }
                    }
                }
                // Symbols that yield no item were skipped above, so their slots stay empty after
                // the clear.
                inventoryBuilder.setItem(position, item);
            }
        }
    }

    /**
     * Moves on to the next stage after the given delay
     *
     * @param delay         Time to delay before triggering next stage
     */
    public void advanceStage(int delay) {
        // The field is raised before scheduling and the task reads it when it runs, so another
        // call before the delay ends changes which stage that task plays.
        stageIndex = stageIndex + 1;
        Bukkit.getScheduler().runTaskLater(plugin, () -> playStage(stageIndex, false), delay);
    }

    private ItemBuilder getItemBuilder(String symbol) {
        // Configured items are checked first, so an item key overrides any special symbol with the
        // same text.
        Map<String, ItemBuilder> items = settings.getItems();
        if (items.containsKey(symbol)) {
            return items.get(symbol);
        } else if (symbol.equalsIgnoreCase(settings.getEmptySymbol())) {
            return null;
        } else if (symbol.equalsIgnoreCase(settings.getRandomItemSymbol())) {
            // A random item symbol picks uniformly among all configured items, so it needs at
            // least one; nextInt throws on zero.
            List<ItemBuilder> items2 = new ArrayList<>(items.values());
            return items2.get(ThreadLocalRandom.current().nextInt(items2.size()));
        } else if (symbol.equalsIgnoreCase(settings.getRandomRewardSymbol())) {
            // Each random reward symbol draws a new reward and records it, so two such slots can
            // show different rewards.
            Reward reward = crate.getSettings().getRewardSettings().getRandomReward();
            rewards.add(reward);
            return reward.getDisplayBuilder();
        } else if (symbol.equalsIgnoreCase(settings.getRewardSymbol()) && !pendingRewards.isEmpty()) {
            Reward reward = pendingRewards.remove(0);
            rewards.add(reward);
            return reward.getDisplayBuilder();
        } else if (symbol.equalsIgnoreCase(settings.getRewardSymbol())) {
            return settings.getPlaceholderItem();
        } else if (symbol.equalsIgnoreCase(settings.getAdvanceSymbol())) {
            return settings.getAdvanceItem();
        } else if (settings.getNamedRewards().containsKey(symbol)) {
            // A named reward is drawn once and stored in the settings, so every slot with that
            // symbol shows the same reward until loadStage resets it.
            Reward reward = settings.getNamedRewards().get(symbol);
            if (reward == null) {
                reward = crate.getSettings().getRewardSettings().getRandomReward();
                settings.getNamedRewards().put(symbol, reward);
            }
            rewards.add(reward);
            return settings.getNamedRewards().get(symbol).getDisplayBuilder();
        } else if (symbol.equalsIgnoreCase(settings.getSelectionSymbol())) {
           // Selection and reveal symbols become marker torches whose names loadStage recognizes
           // and swaps for selection items.
           return new ItemBuilder(XMaterial.REDSTONE_TORCH).setDisplayName(messages[2]);
        } else if (symbol.equalsIgnoreCase(settings.getRevealSymbol())) {
            return new ItemBuilder(XMaterial.REDSTONE_TORCH).setDisplayName(messages[0]);
        } else {
            // Any symbol matching none of the cases is rejected, with the symbol placed in the
            // message.
            throw new IllegalArgumentException(messages[4] + symbol + messages[3]);
        }
    }

    /**
     * Five strings filled by the static block; entries 0 and 2 name the marker torches, 1 is the
     * NBT key for reward names, and 3 and 4 frame the unknown-symbol message.
     */
    private static final String[] messages;

    // Decodes the message table when the class is loaded.
    static {
        // Each segment's length is the character before it; the first string is read with key 82,
        // then a second one with a starting length of 16 and key 17 until it runs out.
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char partLength = '\u001d';
        int index = -1;
        outer:
        while (true) {
            int key = 82;
            index++;
            String part = encoded.substring(index, index + partLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = "";
                        length = encoded.length();
                        partLength = '\u0010';
                        index = -1;
                        break;
                }
                key = 17;
                index++;
                part = encoded.substring(index, index + partLength);
                pass = 0;
            }
        }
    }

    private void finish() {
        // Finished is set first so any later close of the inventory is no longer reopened, and the
        // open crate is cleared at once.
        finished = true;
        PlayerManager manager = PlayerManager.get(plugin, player);
        manager.setOpenCrate(null);
        int delay = settings.getCloseDelay();
        if(settings.getFinishSound() != null){
            player.getWorld().playSound(player.getLocation(), settings.getFinishSound(), 0.5f, 0.5f);
        }
        // Picks are only given when every one has been revealed, which is also true when there are
        // no picks at all.
        boolean allRevealed = selectedRewards.values().stream().noneMatch(sr -> sr.isSelected());
        if(allRevealed){
            selectedRewards.values().forEach(sr -> sr.getReward().give(player));
        }
        // Without picks, rewards are read from the final layout at each range; row 2 column 5
        // gives 9 + 5 = 14, which is inventory index 13.
        if (selectedRewards.isEmpty()) {
            CrateAnimationStage lastStage = settings.getStages().get(stageIndex);
            for(int[] range : lastStage.getRanges()) {
                int slot = ((range[0] - 1) * 9) + range[1];
                Reward reward = findRewardByItem(inventoryBuilder.getInventory().getItem(slot - 1));
                if(reward == null) continue;
                claimedRewards.add(reward);
            }
            claimedRewards.forEach(r -> r.give(player));
        }
        // finishOpening gets claimedRewards, which stays empty when the player made picks.
        getCrate().getSettings().getOpenHandler().finishOpening(player, claimedRewards, false);
        for(ParticleData particles : settings.getFinishParticles()) {
            particles.display(player.getLocation());
        }
        // Closing and unregistering wait for the close delay in ticks, so the final layout stays
        // visible that long.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            manager.getPlayer().closeInventory();
            manager.setCurrentAnimation(null);
        }, delay);
    }
    
	/**
	 * Returns the live list, so rewards added here are used by reward symbols in later layouts.
	 */
	public List<Reward> getPendingRewards() {
		return pendingRewards;
	}

	public boolean isFinished() {
		return finished;
	}

	public Crate getCrate() {
		return crate;
	}
	
	public InventoryBuilder getInventoryBuilder() {
		return inventoryBuilder;
	}
	
	public List<Reward> getRewards() {
		return rewards;
	}
	
	public CrateAnimationSettings getSettings() {
		return settings;
	}

    /**
     * Returns the live map, which click actions and loadStage both read and change.
     */
    public Map<Integer, SelectedReward> getSelectedRewards() {
        return selectedRewards;
    }

    public void setSelectedRewards(Map<Integer, SelectedReward> selectedRewards) {
        // Replaces the map itself; later clicks, layouts and finish all use the new one.
        this.selectedRewards = selectedRewards;
    }

    private static char[] toChars(String s) {
        // A one-character string has its only character XORed with 0x31 before decoding; longer
        // strings pass through unchanged.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x31;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        // Each character is XORed with the key combined with one of seven masks chosen by its
        // position modulo 7, and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
