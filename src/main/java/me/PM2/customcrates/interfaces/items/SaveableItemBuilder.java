package me.PM2.customcrates.interfaces.items;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.items.attributes.BukkitGlowEffect;
import me.PM2.customcrates.interfaces.items.attributes.CompressedEnchantment;
import me.PM2.customcrates.interfaces.items.attributes.RGBColor;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.Color;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;

/**
 * ItemBuilder of an item that is kept in a configuration file: its material, name, lore, amount, enchantments,
 * potion effects, glow, item flags, unbreakable state, leather colour and head texture
 */
public class SaveableItemBuilder extends ItemBuilder implements SaveableItem {

    //Keys of the item's entries under its path
    private static final String ITEM = "item";
    private static final String NAME = "name";
    private static final String LORE = "lore";
    private static final String AMOUNT = "amount";
    private static final String ENCHANTMENTS = "enchantments";
    private static final String POTION_EFFECTS = "potion-effects";
    private static final String GLOW = "glow";
    private static final String FLAGS = "flags";
    private static final String UNBREAKABLE = "unbreakable";
    private static final String COLOR = "color";
    private static final String SKULL = "skull";

    //Fields
    private String name;
    private boolean glowing = false;
    private boolean enabled = true;
    private RGBColor color;
    private String skullTexture;
    private List<CompressedPotionData> potionEffects = new ArrayList<>();

    public SaveableItemBuilder(XMaterial material, int amount) {
        super(material, amount);
    }

    @Override
    public SaveableItemBuilder setDisplayName(String name) {
        super.setDisplayName(name);
        return this;
    }

    @Override
    public SaveableItemBuilder fromItemStack(ItemStack item) {
        itemStack = item.clone();
        glowing = false;
        potionEffects = new ArrayList<>();
        color = null;
        skullTexture = null;
        ItemMeta meta = itemStack.getItemMeta();
        if (meta instanceof PotionMeta) {
            for (PotionEffect effect : ((PotionMeta) meta).getCustomEffects()) {
                potionEffects.add(new CompressedPotionData(effect.getType(), effect.getDuration() / 20, effect.getAmplifier()));
            }
        }
        if (meta instanceof LeatherArmorMeta && ((LeatherArmorMeta) meta).getColor() != null) {
            Color leather = ((LeatherArmorMeta) meta).getColor();
            color = new RGBColor(leather.getRed(), leather.getGreen(), leather.getBlue());
        }
        return this;
    }

    @Override
    public SaveableItemBuilder withName(String name) {
        setName(name);
        return this;
    }

    @Override
    public String getDisplayText(boolean write) {
        ItemMeta meta = itemStack.getItemMeta();
        String text;
        if (meta != null && meta.hasDisplayName()) {
            text = meta.getDisplayName();
        } else {
            StringBuilder sb = new StringBuilder();
            for (String word : getMaterial().toLowerCase().split("_")) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            text = sb.toString();
        }
        return write ? text.replace('\u00A7', '&') : text;
    }

    @Override
    public String getDisplayName() {
        ItemMeta meta = itemStack.getItemMeta();
        return meta == null ? "" : meta.getDisplayName();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    // Changes the item's meta and sets it back on the item
    private void editMeta(Consumer<ItemMeta> edit) {
        ItemMeta meta = itemStack.getItemMeta();
        edit.accept(meta);
        itemStack.setItemMeta(meta);
    }

    @Override
    public void clearEnchantments() {
        editMeta(meta -> {
            for (Enchantment enchantment : meta.getEnchants().keySet()) {
                meta.removeEnchant(enchantment);
            }
        });
        glowing = false;
    }

    @Override
    public void clearPotionEffects() {
        potionEffects.clear();
        ItemMeta meta = itemStack.getItemMeta();
        if (meta instanceof PotionMeta) {
            ((PotionMeta) meta).clearCustomEffects();
            itemStack.setItemMeta(meta);
        }
    }

    @Override
    public void clearFlags() {
        editMeta(meta -> meta.removeItemFlags(ItemFlag.values()));
    }

    @Override
    public void clearLore() {
        editMeta(meta -> meta.setLore(null));
    }

    @Override
    public void hideAttributes() {
        addItemFlag(ItemFlag.HIDE_ATTRIBUTES);
    }

    /**
     * Clears the attributes of this item: its glow, enchantments and colour
     */
    @Override
    public void clearAttributes() {
        setGlowing(false);
        clearEnchantments();
        setColor(null);
    }

    @Override
    public boolean isGlowing() {
        return glowing;
    }

    @Override
    public void setGlowing(boolean glow) {
        if (glow == glowing) return;
        BukkitGlowEffect effect = new BukkitGlowEffect(itemStack);
        if (glow) effect.addGlow();
        else effect.removeGlow();
        glowing = glow;
    }

    @Override
    public String getMaterial() {
        return itemStack.getType().name();
    }

    @Override
    public List<CompressedEnchantment> getEnchantments() {
        List<CompressedEnchantment> enchantments = new ArrayList<>();
        for (Map.Entry<Enchantment, Integer> entry : itemStack.getEnchantments().entrySet()) {
            // the glow is a hidden enchantment of level 0
            if (glowing && entry.getKey() == Enchantment.DURABILITY && entry.getValue() == 0) continue;
            enchantments.add(new CompressedEnchantment(entry.getKey(), entry.getValue()));
        }
        return enchantments;
    }

    @Override
    public List<CompressedPotionData> getPotionEffects() {
        return new ArrayList<>(potionEffects);
    }

    @Override
    public List<String> getLore() {
        ItemMeta meta = itemStack.getItemMeta();
        return meta != null && meta.hasLore() ? meta.getLore() : new ArrayList<>();
    }

    @Override
    public List<ItemFlag> getItemFlags() {
        return new ArrayList<>(itemStack.getItemMeta().getItemFlags());
    }

    @Override
    public RGBColor getColor() {
        return color;
    }

    @Override
    public void setColor(RGBColor color) {
        this.color = color;
        ItemMeta meta = itemStack.getItemMeta();
        if (meta instanceof LeatherArmorMeta) {
            ((LeatherArmorMeta) meta).setColor(color == null ? null : Color.fromRGB(color.getRed(), color.getGreen(), color.getBlue()));
            itemStack.setItemMeta(meta);
        }
    }

    @Override
    public boolean isUnbreakable() {
        return itemStack.getItemMeta().isUnbreakable();
    }

    @Override
    public void setUnbreakable(boolean value) {
        editMeta(meta -> meta.setUnbreakable(value));
    }

    @Override
    public boolean isStackable() {
        return itemStack.getMaxStackSize() > 1;
    }

    @Override
    public void addItemFlag(ItemFlag flag) {
        editMeta(meta -> meta.addItemFlags(flag));
    }

    @Override
    public void removeItemFlag(ItemFlag flag) {
        editMeta(meta -> meta.removeItemFlags(flag));
    }

    @Override
    public int getAmount() {
        return itemStack.getAmount();
    }

    @Override
    public void clearAll() {
        setGlowing(false);
        itemStack = new ItemStack(itemStack.getType());
        potionEffects.clear();
        color = null;
        skullTexture = null;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void saveTo(FileHandler fh, String path, boolean overwrite) {
        FileConfiguration config = fh.getConfig();
        if (overwrite) config.set(path, null);
        String prefix = path + ".";
        put(config, prefix + ITEM, getMaterial(), overwrite);
        if (itemStack.getItemMeta().hasDisplayName()) put(config, prefix + NAME, getDisplayText(true), overwrite);
        putList(config, prefix + LORE, getLore(), line -> line.replace('\u00A7', '&'), overwrite);
        put(config, prefix + AMOUNT, getAmount(), overwrite);
        putList(config, prefix + ENCHANTMENTS, getEnchantments(), CompressedEnchantment::toString, overwrite);
        putList(config, prefix + POTION_EFFECTS, potionEffects, CompressedPotionData::toString, overwrite);
        if (glowing) put(config, prefix + GLOW, true, overwrite);
        putList(config, prefix + FLAGS, getItemFlags(), ItemFlag::name, overwrite);
        if (isUnbreakable()) put(config, prefix + UNBREAKABLE, true, overwrite);
        if (color != null) put(config, prefix + COLOR, color.getRed() + "," + color.getGreen() + "," + color.getBlue(), overwrite);
        if (skullTexture != null) put(config, prefix + SKULL, skullTexture, overwrite);
    }

    private static void put(FileConfiguration config, String key, Object value, boolean overwrite) {
        if (overwrite || !config.contains(key)) config.set(key, value);
    }

    // Puts the values, each written as a line, when there are any
    private static <T> void putList(FileConfiguration config, String key, List<T> values, Function<T, String> write, boolean overwrite) {
        List<String> lines = new ArrayList<>();
        for (T value : values) lines.add(write.apply(value));
        if (!lines.isEmpty()) put(config, key, lines, overwrite);
    }

    @Override
    public boolean loadFrom(FileHandler fh, String path, StatusLogger logger, StatusLoggerEvent itemFailure,
            StatusLoggerEvent enchantmentFailure, StatusLoggerEvent potionFailure, StatusLoggerEvent glowFailure,
            StatusLoggerEvent amountFailure, StatusLoggerEvent flagFailure, StatusLoggerEvent unbreakableFailure) {
        FileConfiguration config = fh.getConfig();
        String prefix = path + ".";
        Optional<XMaterial> material = config.isString(prefix + ITEM) ? XMaterial.matchXMaterial(config.getString(prefix + ITEM)) : Optional.empty();
        if (!material.isPresent() || material.get().parseItem() == null) {
            itemFailure.log(logger, path);
            enabled = false;
            return false;
        }
        clearAll();
        itemStack = material.get().parseItem();
        if (config.contains(prefix + NAME)) setDisplayName(config.getString(prefix + NAME));
        for (String line : config.getStringList(prefix + LORE)) addLore(line);
        if (config.contains(prefix + AMOUNT)) {
            if (config.isInt(prefix + AMOUNT) && config.getInt(prefix + AMOUNT) > 0) setAmount(config.getInt(prefix + AMOUNT));
            else amountFailure.log(logger, config.getString(prefix + AMOUNT));
        }
        for (String enchantment : config.getStringList(prefix + ENCHANTMENTS)) {
            try {
                CompressedEnchantment.parse(enchantment).applyTo(this);
            } catch (Exception e) {
                enchantmentFailure.log(logger, enchantment);
            }
        }
        for (String potion : config.getStringList(prefix + POTION_EFFECTS)) {
            try {
                CompressedPotionData data = CompressedPotionData.fromString(potion);
                data.applyToItem(itemStack);
                potionEffects.add(data);
            } catch (Exception e) {
                potionFailure.log(logger, potion);
            }
        }
        if (config.contains(prefix + GLOW)) {
            if (config.isBoolean(prefix + GLOW)) setGlowing(config.getBoolean(prefix + GLOW));
            else glowFailure.log(logger, config.getString(prefix + GLOW));
        }
        for (String flag : config.getStringList(prefix + FLAGS)) {
            try {
                addItemFlag(ItemFlag.valueOf(flag.toUpperCase()));
            } catch (IllegalArgumentException e) {
                flagFailure.log(logger, flag);
            }
        }
        if (config.contains(prefix + UNBREAKABLE)) {
            if (config.isBoolean(prefix + UNBREAKABLE)) setUnbreakable(config.getBoolean(prefix + UNBREAKABLE));
            else unbreakableFailure.log(logger, config.getString(prefix + UNBREAKABLE));
        }
        if (config.isString(prefix + COLOR)) {
            String[] parts = config.getString(prefix + COLOR).split(",");
            try {
                setColor(new RGBColor(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())));
            } catch (RuntimeException e) {
                // an unreadable colour leaves the item undyed
            }
        }
        if (config.isString(prefix + SKULL) && itemStack.getItemMeta() instanceof SkullMeta) {
            skullTexture = config.getString(prefix + SKULL);
            new SkullProfile(skullTexture).applySkull(itemStack);
        }
        enabled = true;
        return true;
    }

}
