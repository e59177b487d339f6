/*
 * Holds the item choices for showing a reward in a crate animation, along with the reward itself
 * and a selected flag set while the animation runs. pickItem chooses an item from the random pool
 * when randomized, and otherwise the pending item, then the default. getMatchingItem chooses by
 * reward name or takes the reward's own display item.
 */
package me.PM2.customcrates.crates.animation;

import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

public class SelectedReward {

    private boolean enabled, randomized, selected;
    private Reward reward;
    private Map<String, ItemBuilder> randomItems, itemsByName;
    private ItemBuilder pendingItem, fallbackItem, defaultItem, baseItem, altItem;

    public SelectedReward(boolean enabled, ItemBuilder baseItem, Map<String, ItemBuilder> itemsByName, Map<String, ItemBuilder> randomItems, ItemBuilder pendingItem, ItemBuilder fallbackItem, ItemBuilder altItem, ItemBuilder defaultItem) {
        selected = false;
        this.enabled = false;
        // The name map is copied into a new HashMap, so later changes to the caller's map do not
        // reach this instance. randomItems is kept by reference. baseItem is cloned.
        this.itemsByName = new HashMap<>();
        randomized = false;

        this.enabled = enabled;
        this.baseItem = baseItem.clone();
        this.itemsByName.putAll(itemsByName);
        this.randomItems = randomItems;
        this.pendingItem = pendingItem;
        this.fallbackItem = fallbackItem;
        this.altItem = altItem;
        this.defaultItem = defaultItem;
    }

    @Override
    public SelectedReward clone() {
        // clone passes its own fields back to the constructor, so baseItem and the name map are
        // copied again while the other builders and randomItems are shared.
        return new SelectedReward(enabled, baseItem, itemsByName, randomItems, pendingItem, fallbackItem, altItem, defaultItem);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ItemBuilder getAltItem() {
        return altItem;
    }

    public ItemBuilder getBaseItem() {
        return baseItem;
    }

    public Map<String, ItemBuilder> getItemsByName() {
        return itemsByName;
    }

    public void setSelection(boolean selected, Reward reward) {
        this.selected = selected;
        this.reward = reward;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public ItemBuilder pickItem() {
        if (randomized) {
            // An empty random pool yields an AIR item instead of null.
            if (randomItems.size() > 0) {
                return this.randomItems.get(ThreadLocalRandom.current().nextInt(this.randomItems.size()));
            }
            return new ItemBuilder(XMaterial.AIR);
        }
        // pendingItem wins over defaultItem, and with neither set the result is AIR.
        if (pendingItem != null || defaultItem != null) {
            return this.pendingItem != null ? this.pendingItem : defaultItem;
        }
        return new ItemBuilder(XMaterial.AIR);
    }

    public ItemBuilder getMatchingItem() {
        // reward must be set first, through setSelection or setReward, because both branches read
        // it.
        if (!enabled) {
            // The first key that equals the reward name, ignoring case, supplies the item. Map
            // iteration order decides between keys that differ only in case. Without a match,
            // fallbackItem is used, and then AIR.
            for (String name : itemsByName.keySet()) {
                if (name.equalsIgnoreCase(reward.getRewardName())) {
                    return itemsByName.get(name);
                }
            }

            return this.fallbackItem != null ? this.fallbackItem : new ItemBuilder(XMaterial.AIR);
        }

        return reward.getDisplayBuilder();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
