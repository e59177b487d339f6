package me.PM2.customcrates.crates.options.particles.effects;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.particles.ParticleData;

import org.bukkit.Location;

// A particle shape that moves: each call works out the next points, relative to the centre, and shows them
public abstract class ParticleAnimationEffect {
    protected final ParticleData particleData;
    protected final List<Location> locations = new ArrayList<>();
    protected int currentAngle;
    protected int totalTicks;

    public ParticleAnimationEffect(SpecializedCrates plugin, ParticleData particleData) {
        this.particleData = particleData;
    }

    // Fills locations with the offsets of this step's points
    public abstract void spawnParticles();

    public void display(Location center) {
        spawnParticles();
        for (Location offset : locations) {
            Location point = center.clone().add(offset.getX(), offset.getY(), offset.getZ());
            center.getWorld().spawnParticle(particleData.getParticle(), point, 1, 0, 0, 0, 0);
        }
    }
}
