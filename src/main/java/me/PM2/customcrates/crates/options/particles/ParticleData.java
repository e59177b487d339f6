package me.PM2.customcrates.crates.options.particles;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.particles.effects.ParticleAnimationEffect;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.ConfigurationSection;

// One particle of a crate: its kind, where and how many, and the shape it is played in
public class ParticleData {
    private final Particle particle;
    private final ParticleEffect effect;
    private final double rangeX, rangeY, rangeZ;
    private final float speed;
    private final int amount;
    private final double radius, yOffset, height;
    private final ParticleAnimationEffect animation;

    public ParticleData(SpecializedCrates plugin, Particle particle, ParticleEffect effect, double rangeX, double rangeY, double rangeZ,
            float speed, int amount, double radius, double yOffset, double height) {
        this.particle = particle;
        this.effect = effect;
        this.rangeX = rangeX;
        this.rangeY = rangeY;
        this.rangeZ = rangeZ;
        this.speed = speed;
        this.amount = amount;
        this.radius = radius;
        this.yOffset = yOffset;
        this.height = height;
        this.animation = effect.createAnimation(plugin, this);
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
        section.set("effect", effect.name());
        section.set("range-x", rangeX);
        section.set("range-y", rangeY);
        section.set("range-z", rangeZ);
        section.set("speed", (double) speed);
        section.set("amount", amount);
        section.set("radius", radius);
        section.set("y-offset", yOffset);
        section.set("height", height);
    }

    // Shows the particle once at the location: a cloud, or the next step of its animation
    public void display(Location location) {
        if (location.getWorld() == null) return;
        if (animation != null) {
            animation.display(location);
            return;
        }
        location.getWorld().spawnParticle(particle, location.clone().add(0, yOffset, 0), amount, rangeX, rangeY, rangeZ, speed);
    }

    public Particle getParticle() {
        return particle;
    }

    public float getSpeed() {
        return speed;
    }

    public int getAmount() {
        return amount;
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
