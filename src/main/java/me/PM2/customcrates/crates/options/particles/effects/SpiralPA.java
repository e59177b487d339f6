/*
 * Builds one frame of a spiral. Each call clears locations and advances the angle by speed
 * degrees. For every (2 + count)-th angle in the new range, it adds a point on a radius circle in
 * the x/z plane, with no world set. Its height moves by verticalStep and bounces between 0 and the
 * configured height.
 */
package me.PM2.customcrates.crates.options.particles.effects;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.particles.ParticleData;

import org.bukkit.Location;

public class SpiralPA extends ParticleAnimationEffect {
  private final int speed;

  private double verticalStep = 0, height = 0;

  public SpiralPA(SpecializedCrates main, ParticleData particleData) {
    super(main, particleData);
    speed = (int)particleData.getSpeed();
  }

  @Override public void spawnParticles() {
    locations.clear();
    currentAngle += speed;
    totalTicks += speed;
    double radius = particleData.getRadius();
    double extraY = particleData.getYOffset();
    double target = particleData.getHeight();
    // Computed only while the step is still zero; for height 3 the step is 3/360 ≈ 0.0083 per
    // particle, and a height of 0 leaves a flat ring.
    if (verticalStep == 0 && target != 0)
      verticalStep = target / 360.0;
    for (int i = currentAngle; i < currentAngle + speed; i++) {
      // only every (2 + amount)-th angle gets a particle
      if (i % (2 + particleData.getCount()) == 0) {
        height += verticalStep;
        double x = radius * Math.sin(Math.toRadians(i));
        double z = radius * Math.cos(Math.toRadians(i));
        Location loc = new Location(null, x, height + extraY, z);
        locations.add(loc);
        // Wraps past 360, which also lowers the loop bound to speed.
        if (i > 360) {
          i = 1;
          currentAngle = 0;
        }
        // reverse the vertical direction at the top and bottom of the spiral
        if (verticalStep > 0 && height > target)
          verticalStep = -verticalStep;
        else if (verticalStep < 0 && height < 0)
          verticalStep = -verticalStep;
      }
    }
  }

}
