// Stand-in of the Bukkit API: the stand-in server's plain item meta and its kinds, written for this project.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.potion.PotionEffect;

public class SimpleItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private Map<String, Object> nbtTags = new LinkedHashMap<>();

    /** The meta a new item of the given material starts with, of the kind that material takes. */
    public static SimpleItemMeta forMaterial(Material material) {
        String name = material == null ? "" : material.name();
        if (name.endsWith("_HEAD") || name.endsWith("_SKULL")) return new Skull();
        if (name.equals("POTION") || name.equals("SPLASH_POTION") || name.equals("LINGERING_POTION") || name.equals("TIPPED_ARROW")) return new Potion();
        if (name.equals("FIREWORK_ROCKET")) return new Firework();
        if (name.equals("FIREWORK_STAR")) return new FireworkStar();
        if (name.startsWith("LEATHER_")) return new LeatherArmor();
        if (name.equals("ENCHANTED_BOOK")) return new EnchantmentStorage();
        return new SimpleItemMeta();
    }

    /** The custom NBT tags of the item, kept by the NBT-API replacement (stand-in only). */
    public Map<String, Object> getNbtTags() {
        return nbtTags;
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;
    }

    @Override
    public boolean removeEnchant(Enchantment enchantment) {
        return enchants.remove(enchantment) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    @Override
    public void removeItemFlags(ItemFlag... itemFlags) {
        flags.removeAll(Arrays.asList(itemFlags));
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        Set<ItemFlag> copy = EnumSet.noneOf(ItemFlag.class);
        copy.addAll(flags);
        return copy;
    }

    @Override
    public boolean isUnbreakable() {
        return unbreakable;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public SimpleItemMeta clone() {
        try {
            SimpleItemMeta copy = (SimpleItemMeta) super.clone();
            copy.setLore(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.noneOf(ItemFlag.class);
            copy.flags.addAll(flags);
            copy.nbtTags = new LinkedHashMap<>(nbtTags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        SimpleItemMeta meta = (SimpleItemMeta) other;
        return Objects.equals(displayName, meta.displayName) && Objects.equals(getLore(), meta.getLore())
                && enchants.equals(meta.enchants) && flags.equals(meta.flags) && unbreakable == meta.unbreakable
                && nbtTags.keySet().equals(meta.nbtTags.keySet()) && tagsEqual(meta.nbtTags);
    }

    private boolean tagsEqual(Map<String, Object> other) {
        for (Map.Entry<String, Object> entry : nbtTags.entrySet()) {
            if (!Objects.deepEquals(entry.getValue(), other.get(entry.getKey()))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags, unbreakable);
    }

    /** Meta of heads: the skin profile lives in the field {@code profile}. */
    public static class Skull extends SimpleItemMeta implements SkullMeta {
        private Object profile;

        @Override
        public boolean equals(Object other) {
            return super.equals(other) && Objects.equals(profile, ((Skull) other).profile);
        }
    }

    /** Meta of potions and tipped arrows. */
    public static class Potion extends SimpleItemMeta implements PotionMeta {
        private List<PotionEffect> effects = new ArrayList<>();

        @Override
        public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
            for (int i = 0; i < effects.size(); i++) {
                if (effects.get(i).getType() == effect.getType()) {
                    if (!overwrite) return false;
                    effects.set(i, effect);
                    return true;
                }
            }
            return effects.add(effect);
        }

        @Override
        public List<PotionEffect> getCustomEffects() {
            return new ArrayList<>(effects);
        }

        @Override
        public boolean clearCustomEffects() {
            boolean had = !effects.isEmpty();
            effects.clear();
            return had;
        }

        @Override
        public Potion clone() {
            Potion copy = (Potion) super.clone();
            copy.effects = new ArrayList<>(effects);
            return copy;
        }

        @Override
        public boolean equals(Object other) {
            return super.equals(other) && effects.equals(((Potion) other).effects);
        }
    }

    /** Meta of firework rockets. */
    public static class Firework extends SimpleItemMeta implements FireworkMeta {
        private int power;
        private List<FireworkEffect> effects = new ArrayList<>();

        @Override
        public void setPower(int power) {
            if (power < 0 || power > 127) throw new IllegalArgumentException("power must be between 0 and 127");
            this.power = power;
        }

        @Override
        public void addEffects(Iterable<FireworkEffect> newEffects) {
            for (FireworkEffect effect : newEffects) effects.add(effect);
        }

        @Override
        public Firework clone() {
            Firework copy = (Firework) super.clone();
            copy.effects = new ArrayList<>(effects);
            return copy;
        }

        @Override
        public boolean equals(Object other) {
            return super.equals(other) && power == ((Firework) other).power && effects.equals(((Firework) other).effects);
        }
    }

    /** Meta of firework stars. */
    public static class FireworkStar extends SimpleItemMeta implements FireworkEffectMeta {
        private FireworkEffect effect;

        @Override
        public void setEffect(FireworkEffect effect) {
            this.effect = effect;
        }

        @Override
        public boolean equals(Object other) {
            return super.equals(other) && Objects.equals(effect, ((FireworkStar) other).effect);
        }
    }

    /** Meta of dyeable leather items. */
    public static class LeatherArmor extends SimpleItemMeta implements LeatherArmorMeta {
        private Color color;

        @Override
        public Color getColor() {
            return color;
        }

        @Override
        public void setColor(Color color) {
            this.color = color;
        }

        @Override
        public boolean equals(Object other) {
            return super.equals(other) && Objects.equals(color, ((LeatherArmor) other).color);
        }
    }

    /** Meta of enchanted books. */
    public static class EnchantmentStorage extends SimpleItemMeta implements EnchantmentStorageMeta {
        private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

        @Override
        public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            Integer old = stored.put(enchantment, level);
            return old == null || old != level;
        }

        @Override
        public EnchantmentStorage clone() {
            EnchantmentStorage copy = (EnchantmentStorage) super.clone();
            copy.stored = new LinkedHashMap<>(stored);
            return copy;
        }

        @Override
        public boolean equals(Object other) {
            return super.equals(other) && stored.equals(((EnchantmentStorage) other).stored);
        }
    }
}
