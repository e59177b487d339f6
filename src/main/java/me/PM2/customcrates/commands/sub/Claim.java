/*
 * Implements a subcommand that checks the sender, closes the player's inventory and schedules a
 * task two ticks later. That task asks the plugin's data handler to run the queue stored under the
 * player's UUID. The message table is built once in the static initializer, before any constructor
 * uses it.
 */
package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Claim extends SubCommand {
    /**
     * Index 1 is passed to the superclass constructor; index 0 is sent when a non-player runs the
     * command.
     */
    private static final String[] messages3;

    // Unpacks the message table from length-prefixed encoded segments
    static {
        String[] strings = new String[2];
        int index = 0;
        String s = "";
        int length = "".length();
        char size = '(';
        int position = -1;
        while (true) {
            ++position;
            // Each segment is masked and then XOR-decoded with key 109, and the char after the
            // segment gives the next segment's length.
            String decoded = Claim.decode(109, Claim.toMaskedChars(s.substring(position, position + size)));
            strings[index++] = decoded;
            if ((position += size) >= length) {
                break;
            }
            size = s.charAt(position);
        }
        messages3 = strings;
    }

    public Claim() {
        super(messages3[1], 1, "");
    }

    @Override
    public boolean execute(SpecializedCrates specializedCrates, Commands commands, String[] args) {
        int limit = SubCommand.getLimit();
        CommandSender commandSender = commands.getSender();
        try {
            // When limit is nonzero, only Player senders pass; other senders get messages3[0] and
            // false.
            if (limit != 0 && !(commandSender instanceof Player)) {
                commands.sendFailure(messages3[0]);
                return false;
            }
            // Both arms of the conditional give the command's sender.
            Player player = (Player)(limit == 0 ? commandSender : commands.getSender());
            player.closeInventory();
            // The cast above succeeded, so the player is closed first and the queue then runs on
            // the server thread two ticks later.
            new RunQueueTask(this, specializedCrates, player).runTaskLater(specializedCrates, 2L);
        }
        catch (RuntimeException runtimeException) {
            throw Claim.rethrow(runtimeException);
        }
        return false;
    }

    /**
     * Returns its argument unchanged, so the catch rethrows the same exception.
     */
    private static RuntimeException rethrow(RuntimeException runtimeException) {
        return runtimeException;
    }

    /**
     * Only a one-char segment has its char XORed with 2; longer segments pass through unchanged.
     */
    private static char[] toMaskedChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 2);
        }
        return chars;
    }

    /**
     * XORs each char in place with key combined with a seven-value cycle picked by i % 7; for
     * example, index 8 uses slot 1. The result is interned.
     */
    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int slot = i % 7;
            chars[i] = (char)(chars[i] ^ (key ^ (slot == 0 ? 112 : (slot == 1 ? 52 : (slot == 2 ? 92 : (slot == 3 ? 98 : (slot == 4 ? 85 : (slot == 5 ? 123 : 2))))))));
        }
        return new String(chars).intern();
    }

    /**
     * Keeps the plugin and player so the delayed run can read the player's UUID.
     */
    private static class RunQueueTask extends BukkitRunnable {
        final Claim claim;
        final SpecializedCrates plugin;
        final Player player;

        RunQueueTask(Claim claim, SpecializedCrates plugin, Player player) {
            this.claim = claim;
            this.plugin = plugin;
            this.player = player;
        }

        public void run() {
            // Runs the commands queued for the player while they were offline
            this.plugin.getDataHandler().runQueue(this.player.getUniqueId());
        }
    }
}
