package me.PM2.customcrates.interfaces.items;

import java.util.Collections;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Class for saving data that is specifically held by Firework metas / effect metas
 */
public class CompressedFireworkData {

    //Fields
    int power;
    List<FireworkEffect> effects;
    boolean flag = false;


    /**
     * Creates a new CompressedFireworkData instance with a list of Firework effect and a power value
     *
     * @param effects Effects to compress
     * @param power Power value for the underlying Firework
     */
    public CompressedFireworkData(List<FireworkEffect> effects , int power) {
        this.effects = effects;
        this.power = power;
    }

    /**
     * Creates a new CompressedFireworkData instance with a list of Firework effect, a power value and an additional flag
     *
     * @param effects Effects to compress
     * @param power Power value for the underlying Firework
     * @param flag Additional flag stored with this data
     */
    public CompressedFireworkData(List<FireworkEffect> effects , int power, boolean flag) {
        this.effects = effects;
        this.power = power;
        this.flag = flag;
    }

    /**
     * Creates a new CompressedFireworkData instance from a single Firework effect
     *
     * @param effect Effect to compress
     */

    public CompressedFireworkData(FireworkEffect effect) {
        effects = Collections.singletonList(effect);
    }

    /**
     * Creates a new CompressedFireworkData instance from a single Firework effect and an additional flag
     *
     * @param effect Effect to compress
     * @param flag Additional flag stored with this data
     */
    public CompressedFireworkData(FireworkEffect effect, boolean flag) {
        effects = Collections.singletonList(effect);
        this.flag = flag;
    }

    /**
     * Getter for the power property
     *
     * @return Integer representing the power of the Firework this object represents
     */
    public int getPower() {
        return power;
    }

    /**
     * Getter for the internal list of Firework effects
     *
     * @return The contained List<FireworkEffect> instance
     */
    public List<FireworkEffect> getEffects() {
        return effects;
    }

    /**
     * Setter method for the power property
     *
     * @param power New power value for the underlying Firework
     */
    public void setPower(int power) {
        this.power = power;
    }

    /**
     * Setter method for the internal list of Firework effects
     *
     * @param effects List of FireworkEffect
     */
    public void setEffects(List<FireworkEffect> effects) {
        this.effects = effects;
    }

    /**
     * Setter method for the internal Firework effect list. Replaces all existing values in it with the provide FireworkEffect
     *
     * @param effect Effects to replace current value with
     */

    public void setEffect(FireworkEffect effect) {
        this.effects = Collections.singletonList(effect);
    }

    /**
     * Applies this CompressedFireworkData object to the provided ItemStack. If the item is a firework, the power and
     * effects of this object are applied to it. If the item is a firework effect instead, the first firework effect contained
     * in this object will be applied, instead
     *
     * @param item ItemStack to apply this data to
     * @return Modified ItemStack instance
     */
    ItemStack applyToItem(ItemStack item) {

        //ItemMeta of the item
        ItemMeta meta = item.getItemMeta();

        //firework instance - replace meta
        if (meta instanceof FireworkMeta) {
            FireworkMeta firework = (FireworkMeta) item.getItemMeta();

            //Apply data
            firework.setPower(power);
            firework.addEffects(effects);

            //Reapply ItemMeta
            item.setItemMeta(firework);

            //firework effect - replace effect
        } else if (item.getItemMeta() instanceof FireworkEffectMeta) {
            FireworkEffectMeta effectMeta = (FireworkEffectMeta) item.getItemMeta();
            effectMeta.setEffect(effects.get(0));

            //reapply the meta
            item.setItemMeta(effectMeta);
        }

        //return the final result
        return item;
    }

}
