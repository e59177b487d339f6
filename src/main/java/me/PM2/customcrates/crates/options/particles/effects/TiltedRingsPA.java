/*
 * Builds one frame of two mirrored, tilted rings. Each call clears locations and advances the
 * angle by speed degrees. For every (2 + count)-th angle in the new range, it adds a pair of
 * points around the yOffset height, with no world set.
 */
package me.PM2.customcrates.crates.options.particles.effects;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.particles.ParticleData;

import org.bukkit.Location;

public class TiltedRingsPA extends ParticleAnimationEffect {

  private final int speed;

  public TiltedRingsPA(SpecializedCrates main, ParticleData particleData) {
    super(main, particleData);
    speed = (int)particleData.getSpeed();
  }

  @Override public void spawnParticles() {
    locations.clear();
    totalTicks += speed;
    this.currentAngle += speed;
    double radius = this.particleData.getRadius(), extraY = this.particleData.getYOffset();
    // The height setting is read as degrees of rotation about the vertical axis.
    double tilt = Math.toRadians(this.particleData.getHeight());
    for (int i = this.currentAngle; i < this.currentAngle + speed; i++) {
      // only every (2 + amount)-th angle gets a particle
      if (i % (2 + this.particleData.getCount()) == 0) {
        double x = radius * Math.sin(Math.toRadians(i));
        double z = radius * Math.cos(Math.toRadians(i));
        // Rotates the ring point by tilt within the x/z plane.
        double rotatedX = x * Math.cos(tilt) - z * Math.sin(tilt);
        double rotatedZ = x * Math.sin(tilt) + z * Math.cos(tilt);
        // y equals the unrotated z, which lifts the ring out of the horizontal plane.
        double y = radius * Math.cos(Math.toRadians(i));
        Location location = new Location(null, rotatedX, extraY + y, -rotatedZ);
        locations.add(location);
        // Mirror angle: for radius 1, tilt 0 and i = 0, the first point is (0, yOffset + 1, -1)
        // and this one is (0, yOffset + 1, 1).
        int i2 = 180 - i;
        double x2 = radius * Math.sin(Math.toRadians(i2));
        double z2 = radius * Math.cos(Math.toRadians(i2));
        double rotatedX2 = x2 * Math.cos(tilt) - (z2) * Math.sin(tilt);
        double rotatedZ2 = x2 * Math.sin(tilt) + (z2) * Math.cos(tilt);
        double y2 = radius * Math.cos(Math.toRadians(i2));
        Location loc = new Location(null, rotatedX2, extraY - y2, -rotatedZ2);
        locations.add(loc);
        // This also lowers the loop bound to speed, so unless speed exceeds 361 the scan stops and
        // the next call restarts near 0.
        if (i > 360)
          this.currentAngle = 0;
      }
    }
  }

}
