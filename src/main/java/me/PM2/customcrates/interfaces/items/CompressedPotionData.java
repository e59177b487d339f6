package me.PM2.customcrates.interfaces.items;

import com.cryptomorin.xseries.XPotion;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffectType;

/**
 * Class for saving potion data that isn't normally part of an ItemStack when it gets serialized. Normal serialization
 * only saves which Potion Effect it has, but important details such as the potion's duration or its amplifier become lost.
 */
public class CompressedPotionData {
    //Fields
  PotionEffectType type;
  int duration;
  int amplifier;

  XPotion xPotion;

  String name;

    /**
     * Creates a new CompressedPotionData instance using the properties of a PotionEffect
     *
     * @param type Type of the PotionEffect
     * @param duration Duration of the PotionEffect in seconds
     * @param amplifier Amplifier of the PotionEffect
     */
  public CompressedPotionData(PotionEffectType type, int duration, int amplifier) {
    this.name = type.getName();
    this.duration = duration;
    this.amplifier = amplifier;
    this.xPotion = XPotion.matchXPotion(this.name).isPresent() ? XPotion.matchXPotion(this.name).get() : XPotion.FIRE_RESISTANCE;
    this.type = type;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public String toString() {
    return this.name + ";" + this.getDuration() + ";" + this.getAmplifier();
  }

  public static CompressedPotionData fromString(String str) {
    final String[] split = str.split(";");
    final PotionEffectType type = XPotion.matchXPotion(split[0]).get().getPotionEffectType();
    final int duration = Integer.parseInt(split[1]);
    final int amplifier = Integer.parseInt(split[2]);
    return new CompressedPotionData(type, duration, amplifier);
  }

  public void setName(String value) {
    this.name = value;
  }

  public PotionEffectType getType() {
    return this.type;
  }

  public int getDuration() {
    return this.duration;
  }

  public void setDuration(int value) {
    this.duration = value;
  }

  public int getAmplifier() {
    return this.amplifier;
  }

  public void setAmplifier(int value) {
    this.amplifier = value;
  }

  public XPotion getXPotion() {
    return this.xPotion;
  }

    /**
     * Applies this CompressedPotionData object to the provided ItemStack.
     *
     * @param item ItemStack to apply this data to
     * @return Modified ItemStack instance
     */
    ItemStack applyToItem(final ItemStack item) {

        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
            if (item.getItemMeta() instanceof PotionMeta) {
                PotionMeta itemMeta = (PotionMeta) item.getItemMeta();
                itemMeta.addCustomEffect(this.type.createEffect(this.duration * 20, this.amplifier), true);
                item.setItemMeta(itemMeta);
            }
        }
        else if (MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R1)) {
            final Potion potion = Potion.fromItemStack(item);
            potion.apply(item);
            final PotionMeta itemMeta = (PotionMeta) item.getItemMeta();
            itemMeta.addCustomEffect(this.type.createEffect(this.duration * 20, this.amplifier), true);
            item.setItemMeta(itemMeta);
        }
        else {
            final PotionMeta itemMeta = (PotionMeta) item.getItemMeta();
            if (itemMeta != null) {
                itemMeta.addCustomEffect(this.type.createEffect(this.duration * 20, this.amplifier), true);
                item.setItemMeta( itemMeta);
            }
        }

        return item;
    }
}
