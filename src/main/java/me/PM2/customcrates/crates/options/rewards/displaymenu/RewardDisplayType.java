package me.PM2.customcrates.crates.options.rewards.displaymenu;

// How a crate's preview menu lays out its rewards: in the order of the crate file (SimpleRewardDisplayer), or in
// the pages laid out in the crate file (CustomRewardDisplayer)
public enum RewardDisplayType {
    IN_ORDER, CUSTOM
}
