// Stand-in of the Bukkit API (org.bukkit.potion.PotionEffect), written for this project.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        if (type == null) throw new IllegalArgumentException("a potion effect needs a type");
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PotionEffect)) return false;
        PotionEffect effect = (PotionEffect) other;
        return type == effect.type && duration == effect.duration && amplifier == effect.amplifier;
    }

    @Override
    public int hashCode() {
        return (type.hashCode() * 31 + duration) * 31 + amplifier;
    }
}
