package me.PM2.customcrates.interfaces.igc.crates;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.interfaces.igc.IGCMenu;

import org.bukkit.entity.Player;

// A crate menu that edits the options of one tier, chosen in an IGCTierSelector
public abstract class IGCTierMenu extends IGCMenuCrate {
    protected String tier;

    public IGCTierMenu(SpecializedCrates plugin, Player player, IGCMenu previousMenu, String title, Crate crate, String tier) {
        super(plugin, player, previousMenu, title, crate);
        this.tier = tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    // The crate state the tier names (particles and actions are kept per state); PLAY when it names none
    protected CrateState getState() {
        for (CrateState state : CrateState.values()) {
            if (state.name().equalsIgnoreCase(tier)) return state;
        }
        return CrateState.PLAY;
    }
}
