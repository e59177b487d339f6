package me.PM2.customcrates.crates.types.display;

// What stands at a placed crate: a block, a mob or a Citizens NPC
public enum CrateDisplayType {
    BLOCK, MOB, NPC
}
