package me.PM2.customcrates.crates.options.particles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettings;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

// One firework of a crate, kept in its crate file as "TYPE;colours;fade colours;flicker;trail;power",
// the colours as hexadecimal RGB values separated by commas, e.g. "BALL_LARGE;FF0000,FFFFFF;FFFF00;true;false;1"
public class FireworkData {
    private final Crate crate;
    private final String id = UUID.randomUUID().toString();
    private FireworkEffect.Type type = FireworkEffect.Type.BALL;
    private final List<Integer> colors = new ArrayList<>();
    private final List<Integer> fadeColors = new ArrayList<>();
    private boolean flicker;
    private boolean trail;
    private int power = 1;

    public FireworkData(Crate crate, CrateSettings settings) {
        this.crate = crate;
    }

    // A value that can't be read is logged, and the parts from it on keep their defaults
    public void load(String raw) {
        String[] parts = raw.split(";", -1);
        try {
            type = FireworkEffect.Type.valueOf(parts[0].trim().toUpperCase());
            if (parts.length > 1) readColors(parts[1], colors);
            if (parts.length > 2) readColors(parts[2], fadeColors);
            if (parts.length > 3) flicker = Boolean.parseBoolean(parts[3].trim());
            if (parts.length > 4) trail = Boolean.parseBoolean(parts[4].trim());
            if (parts.length > 5) power = Integer.parseInt(parts[5].trim());
        } catch (IllegalArgumentException e) {
            StatusLoggerEvent.SETTINGS_OPTION_INVALID.log(crate, "firework", raw);
        }
    }

    private static void readColors(String part, List<Integer> into) {
        for (String color : part.split(",")) {
            if (!color.trim().isEmpty()) into.add(Integer.parseInt(color.trim(), 16));
        }
    }

    private static String writeColors(List<Integer> colors) {
        List<String> hex = new ArrayList<>();
        for (int color : colors) hex.add(String.format("%06X", color));
        return String.join(",", hex);
    }

    public void launch(Location location) {
        FireworkEffect.Builder effect = FireworkEffect.builder().with(type).flicker(flicker).trail(trail);
        for (int color : colors) effect.withColor(toColor(color));
        for (int color : fadeColors) effect.withFade(toColor(color));
        Firework firework = location.getWorld().spawn(location, Firework.class);
        FireworkMeta meta = firework.getFireworkMeta();
        meta.addEffects(Collections.singletonList(effect.build()));
        meta.setPower(power);
        firework.setFireworkMeta(meta);
    }

    private static Color toColor(int rgb) {
        return Color.fromRGB(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
    }

    public String getId() {
        return id;
    }

    public FireworkEffect.Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return type.name() + ";" + writeColors(colors) + ";" + writeColors(fadeColors) + ";" + flicker + ";" + trail + ";" + power;
    }
}
