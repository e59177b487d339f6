package me.PM2.customcrates.crates.options.particles;

import java.util.HashMap;
import java.util.Map;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.animation.ParticleInfo;
import me.PM2.customcrates.crates.options.particles.effects.ParticleAnimationEffect;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.ConfigurationSection;

// One particle of a crate: its kind, where and how many, and the shape it is played in
public class ParticleData extends ParticleInfo {
    private final SpecializedCrates plugin;
    private final Particle particle;
    private final float speed;
    private final double radius, yOffset, height;
    // Each place the particle is shown at runs its own animation of the shape
    private final Map<Location, ParticleAnimationEffect> animations = new HashMap<>();

    public ParticleData(SpecializedCrates plugin, Particle particle, ParticleEffect effect, double rangeX, double rangeY, double rangeZ,
            float speed, int amount, double radius, double yOffset, double height) {
        super(effect, rangeX, rangeY, rangeZ, amount);
        this.plugin = plugin;
        this.particle = particle;
        this.speed = speed;
        this.radius = radius;
        this.yOffset = yOffset;
        this.height = height;
    }

    // Reads a particle from its section of a crate file; null when the particle or the shape is unknown
    public static ParticleData load(SpecializedCrates plugin, ConfigurationSection section) {
        try {
            Particle particle = Particle.valueOf(section.getString("particle", "").toUpperCase());
            ParticleEffect effect = ParticleEffect.valueOf(section.getString("effect", ParticleEffect.NONE.name()).toUpperCase());
            return new ParticleData(plugin, particle, effect, section.getDouble("range-x"), section.getDouble("range-y"),
                    section.getDouble("range-z"), (float) section.getDouble("speed"), section.getInt("amount", 1),
                    section.getDouble("radius"), section.getDouble("y-offset"), section.getDouble("height"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void save(ConfigurationSection section) {
        section.set("particle", particle.name());
        section.set("effect", getEffect().name());
        section.set("range-x", getOffsetX());
        section.set("range-y", getOffsetY());
        section.set("range-z", getOffsetZ());
        section.set("speed", (double) speed);
        section.set("amount", getCount());
        section.set("radius", radius);
        section.set("y-offset", yOffset);
        section.set("height", height);
    }

    // Shows the particle once at the location: a cloud, or the next step of the location's animation
    public void display(Location location) {
        if (location.getWorld() == null) return;
        ParticleAnimationEffect animation = animations.computeIfAbsent(location, shown -> getEffect().createAnimation(plugin, this));
        if (animation != null) {
            animation.display(location);
            return;
        }
        location.getWorld().spawnParticle(particle, location.clone().add(0, yOffset, 0), getCount(), getOffsetX(), getOffsetY(), getOffsetZ(), speed);
    }

    public Particle getParticle() {
        return particle;
    }

    public float getSpeed() {
        return speed;
    }

    public double getRadius() {
        return radius;
    }

    public double getYOffset() {
        return yOffset;
    }

    public double getHeight() {
        return height;
    }
}
