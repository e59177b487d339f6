package me.PM2.customcrates.crates.options;

// How a crate is come by: STATIC crates are placed by staff and stay, DYNAMIC crates are placed by players from
// a crate item, LUCKYCHEST crates turn up while mining.
public enum ObtainType {
	STATIC, DYNAMIC, LUCKYCHEST
}
