package me.PM2.customcrates.crates;

// The states a crate goes through: PLAY while it stands, OPEN when it is opened.
public enum CrateState {
	PLAY, OPEN
}
