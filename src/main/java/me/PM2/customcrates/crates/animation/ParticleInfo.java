/*
 * Bundles a particle effect with its X, Y and Z offsets and a count into one value. The offsets
 * and the count are fixed at construction and can only be read. The effect alone can be replaced
 * through its setter.
 */
package me.PM2.customcrates.crates.animation;

import me.PM2.customcrates.crates.options.particles.ParticleEffect;

public class ParticleInfo {

    private ParticleEffect effect;
    private double offsetX;
    private double offsetY;
    private double offsetZ;
    private int count;

    public ParticleInfo(ParticleEffect effect, double offsetX, double offsetY, double offsetZ, int count) {
        this.effect = effect;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.count = count;
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setEffect(ParticleEffect effect) {
        this.effect = effect;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public double getOffsetZ() {
        return offsetZ;
    }

    public int getCount() {
        return count;
    }
}
