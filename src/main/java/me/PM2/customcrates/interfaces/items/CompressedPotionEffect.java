package me.PM2.customcrates.interfaces.items;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Subclass of PotionEffect that has special serialization methods. Normal serialization
 * only saves which Potion Effect it has, but important details such as the potion's duration or its amplifier become lost.
 */
public class CompressedPotionEffect extends PotionEffect {

    /*
    Custom PotionEffect. Has public constructor. Variables also immutable
     */

    /**
     * Creates a new CompressedPotionEffect instance using the properties of a regular PotionEffect
     *
     * @param type Type of the PotionEffect
     * @param duration Duration of the PotionEffect in ticks
     * @param amplifier Amplifier of the PotionEffect
     */
    public CompressedPotionEffect(PotionEffectType type, int duration, int amplifier) {
        super(type, duration , amplifier);
    }

    /**
     * Creates a new CompressedPotionEffect instance using serializer / deserializer data
     *
     * @param str String-representation of a CompressedPotionEffect object generated with the toString method
     * @return Deserialized instance as an object
     */
    public static CompressedPotionEffect fromString(String str) {
        String[] split = str.split(";");

        PotionEffectType type = PotionEffectType.getByName(split[0]);
        int duration = Integer.parseInt(split[1]);
        int amplifier = Integer.parseInt(split[2]);

        return new CompressedPotionEffect(type , duration , amplifier);
    }

    /**
     * Applies this CompressedPotionEffect object to the provided ItemStack.
     *
     * @param item ItemStack to apply this data to
     * @return Modified ItemStack instance
     */
    ItemStack applyToItem(ItemStack item) {

        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
            if (item.getItemMeta() instanceof PotionMeta) {
                PotionMeta itemMeta = (PotionMeta) item.getItemMeta();
                itemMeta.addCustomEffect(this , true);
                item.setItemMeta(itemMeta);
            }
        }
        else {
            Potion potion = Potion.fromItemStack(item);
            potion.apply(item);
            PotionMeta itemMeta = (PotionMeta) item.getItemMeta();
            itemMeta.addCustomEffect(this, true);
            item.setItemMeta(itemMeta);
        }

        return item;
    }

    /**
     * Gets the string representation of this effect
     * @return String representation
     */
    @Override
    public String toString() {
        return this.getType().getName() + ";" + this.getDuration() + ";" + this.getAmplifier();
    }

}
