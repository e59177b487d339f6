package me.PM2.customcrates.crates.types.animations;

import org.bukkit.Location;
import org.bukkit.entity.Player;

// One opening of an animation: who opens where, its state and its tick counters.
public class AnimationDataHolder {

	public enum State {
		PLAYING, WAITING, CLOSING, ENDING, COMPLETED, SHUFFLING, UNCOVERING
	}

	private final Player player;
	private final Location location;
	private State currentState = State.PLAYING;
	private int totalTicks; // ticks since the opening began
	private int ticks; // ticks since the animation last reset them
	private int tickCount; // counted by the animation itself

	public AnimationDataHolder(Player player, Location location) {
		this.player = player;
		this.location = location;
	}

	// Called by the animation's driver once a tick.
	public void tick() {
		totalTicks++;
		ticks++;
	}

	public Player getPlayer() {
		return player;
	}

	public Location getLocation() {
		return location;
	}

	public State getCurrentState() {
		return currentState;
	}

	public void setCurrentState(State currentState) {
		this.currentState = currentState;
	}

	public int getTotalTicks() {
		return totalTicks;
	}

	public int getTicks() {
		return ticks;
	}

	public void setTicks(int ticks) {
		this.ticks = ticks;
	}

	public int getTickCount() {
		return tickCount;
	}

	public void setTickCount(int tickCount) {
		this.tickCount = tickCount;
	}
}
