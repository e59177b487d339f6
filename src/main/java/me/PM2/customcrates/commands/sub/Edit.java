package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.igc.IGCMenuMain;
import me.PM2.customcrates.interfaces.igc.crates.IGCCratesMain;

import org.bukkit.entity.Player;

/**
 * Opens a crate's settings in the in-game configuration menus.
 */
public class Edit extends SubCommand {

    public Edit() {
        super("edit", 2, "/crate edit <crate>");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        if (!(commands.getSender() instanceof Player)) {
            commands.sendFailure("Only a player can edit a crate.");
            return false;
        }
        Crate crate = GiveKey.findCrate(plugin, commands, args[1]);
        if (crate == null) {
            return false;
        }
        Player player = (Player) commands.getSender();
        new IGCCratesMain(plugin, player, new IGCMenuMain(plugin, player, null), crate).open();
        return true;
    }
}
