package me.PM2.customcrates.crates;

import java.util.List;

import me.PM2.customcrates.crates.options.CParticle;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class Crate$1 extends BukkitRunnable {
   final Crate crate;
   final Location loc;
   final CrateState cstate;
   final List rewards;
   final Player p;

   Crate$1(Crate crate, Location location, CrateState state, List rewards, Player player) {
      this.crate = crate;
      this.loc = location;
      this.cstate = state;
      this.rewards = rewards;
      this.p = player;
   }

   public void run() {
      CParticle particle;
      // Without a fixed location the particles follow the player
      if (this.loc != null) {
         particle = this.crate.getSettings().getParticle();
         particle.play(this.loc, this.cstate, this.rewards);
      } else {
         particle = this.crate.getSettings().getParticle();
         particle.play(this.p.getLocation(), this.cstate, this.rewards);
      }
   }
}
