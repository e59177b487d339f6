package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Makes the block the player looks at a placed crate of a type.
 */
public class SetCrate extends SubCommand {

    public SetCrate() {
        super("setcrate", 2, "/crate setcrate <crate>");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        if (!(commands.getSender() instanceof Player)) {
            commands.sendFailure("Only a player can set a crate.");
            return false;
        }
        Crate crate = GiveKey.findCrate(plugin, commands, args[1]);
        if (crate == null) {
            return false;
        }
        Block block = ((Player) commands.getSender()).getTargetBlock(null, 10);
        if (block == null || block.getType().isAir()) {
            commands.sendFailure("Look at a block within 10 blocks.");
            return false;
        }
        return SpawnCrate.place(plugin, commands, crate, block.getLocation());
    }
}
