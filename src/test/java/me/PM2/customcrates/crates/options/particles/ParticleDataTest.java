package me.PM2.customcrates.crates.options.particles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class ParticleDataTest {
	// A world that records the points particles are spawned at
	private static World world(List<String> points) {
		return (World) Proxy.newProxyInstance(World.class.getClassLoader(), new Class<?>[]{World.class}, (proxy, method, args) -> {
			switch (method.getName()) {
				case "spawnParticle":
					Location point = (Location) args[1];
					return points.add(point.getX() + " " + point.getY() + " " + point.getZ());
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return null;
			}
		});
	}

	@Test
	void eachPlaceAParticleIsShownAtDrawsTheWholeShapeWithItsOwnAnimation() {
		ParticleData spiral = new ParticleData(null, Particle.FLAME, ParticleEffect.SPIRAL, 0, 0, 0, 10, 1, 0.6, 0, 1.5);
		List<String> first = new ArrayList<>();
		List<String> second = new ArrayList<>();
		Location one = new Location(world(first), 0, 64, 0);
		Location other = new Location(world(second), 0, 64, 0);
		// a whole turn of the spiral at both places, shown one after the other as placed crates tick
		for (int step = 0; step < 36; step++) {
			spiral.display(one.clone());
			spiral.display(other.clone());
		}
		assertFalse(first.isEmpty());
		assertEquals(first, second);
	}
}
