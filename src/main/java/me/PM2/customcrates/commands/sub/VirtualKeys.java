package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.players.PlayerDataManager;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.entity.Player;

/**
 * Shows the sending player's virtual keys of each crate.
 */
public class VirtualKeys extends SubCommand {

    public VirtualKeys() {
        super("virtualkeys", 1, "");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        if (!(commands.getSender() instanceof Player)) {
            commands.sendFailure("Only a player has virtual keys.");
            return false;
        }
        PlayerDataManager data = PlayerManager.get(plugin, (Player) commands.getSender()).getPlayerDataManager();
        commands.sendMessage("Your virtual keys:");
        for (Crate crate : Crate.getLoadedCrates().values()) {
            commands.sendMessage(" " + crate.getName() + ": " + data.getVirtualCrateData(crate).getAmount());
        }
        return true;
    }
}
