// Stand-in of the Bukkit API (org.bukkit.potion.PotionEffectType), written for this project: the effect types under their Bukkit names.
package org.bukkit.potion;

public enum PotionEffectType {
    // in the order of the effect ids, from 1
    SPEED, SLOW, FAST_DIGGING, SLOW_DIGGING, INCREASE_DAMAGE, HEAL, HARM, JUMP, CONFUSION, REGENERATION, DAMAGE_RESISTANCE,
    FIRE_RESISTANCE, WATER_BREATHING, INVISIBILITY, BLINDNESS, NIGHT_VISION, HUNGER, WEAKNESS, POISON, WITHER, HEALTH_BOOST,
    ABSORPTION, SATURATION, GLOWING, LEVITATION, LUCK, UNLUCK, SLOW_FALLING, CONDUIT_POWER, DOLPHINS_GRACE, BAD_OMEN,
    HERO_OF_THE_VILLAGE, DARKNESS;

    /** The effect's id (XSeries' XPotion maps types by it). */
    public int getId() {
        return ordinal() + 1;
    }

    public String getName() {
        return name();
    }

    public PotionEffect createEffect(int duration, int amplifier) {
        return new PotionEffect(this, duration, amplifier);
    }

    public static PotionEffectType getByName(String name) {
        if (name == null) return null;
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return null;
    }
}
