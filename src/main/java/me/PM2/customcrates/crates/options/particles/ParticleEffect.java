package me.PM2.customcrates.crates.options.particles;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.particles.effects.ParticleAnimationEffect;
import me.PM2.customcrates.crates.options.particles.effects.SpiralPA;
import me.PM2.customcrates.crates.options.particles.effects.TiltedRingsPA;

// The shape a particle is played in: a plain cloud, or one of the moving animations
public enum ParticleEffect {
    NONE, SPIRAL, TILTED_RINGS;

    // The animation that draws this shape, or null for a plain cloud
    public ParticleAnimationEffect createAnimation(SpecializedCrates plugin, ParticleData data) {
        switch (this) {
            case SPIRAL:
                return new SpiralPA(plugin, data);
            case TILTED_RINGS:
                return new TiltedRingsPA(plugin, data);
            default:
                return null;
        }
    }
}
