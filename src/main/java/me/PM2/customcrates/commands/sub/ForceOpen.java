/*
 * Force-opens a crate for one online player or for every online player, as a subcommand that takes
 * a crate id and a player name or UUID. The execute method checks the argument count and the crate
 * id, resolves the target, and hands each player to openCrateFor. openCrateFor picks between the
 * crate's custom animation and the animation stored in its settings. The labels and failure
 * suffixes come from a string table that the static initializer fills once at class load, before
 * the constructor reads it.
 */
package me.PM2.customcrates.commands.sub;

import java.util.UUID;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettings;
import me.PM2.customcrates.crates.animation.CrateAnimation;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class ForceOpen extends SubCommand {

    /**
     * Set only by the static block; the constructor and execute index it directly, so its slots
     * must be filled before either runs.
     */
    private static final String[] messages7;

    // Decodes the length-prefixed, XOR-encoded string table (two blocks with different keys).
    static {
        // Reads two blocks into one array. Within a block, each part's length is the char just
        // before it, and the first part's length is given up front in partLength.
        String[] decoded = new String[8];
        int index = 0;
        String data = "";
        int length = data.length();
        char partLength = '&';
        int pos = -1;
        int key = 74;
        boolean secondBlock = false;
        while (true) {
            pos++;
            decoded[index++] = decrypt(key, toCharArrayXor(data.substring(pos, pos + partLength)));
            // pos moves past the part just read; if data remains, the char there becomes the next
            // part's length and reading resumes at pos + 1.
            if ((pos += partLength) < length) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Once the first block ends, the data, the starting length and the key are swapped
            // exactly once, and decoded keeps filling from the same index.
            secondBlock = true;
            data = "";
            length = data.length();
            partLength = '1';
            pos = -1;
            key = 79;
        }
        messages7 = decoded;
    }

    private static char[] toCharArrayXor(String str) {
        char[] chars = str.toCharArray();
        // A one-char part gets an extra XOR before decrypt runs on it.
        if (chars.length < 2) chars[0] ^= '%';
        return chars;
    }

    private static String decrypt(int key, char... chars) {
        // Each char is XORed with key combined with one of seven values chosen by its position
        // modulo 7, so position 9 uses the case-2 value; intern returns a shared String instance.
        for (int i = 0; i < chars.length; ++i) {
            int b = key;
            switch (i % 7) {
                case 0:
                    b ^= 14;
                    break;
                case 1:
                    b ^= 44;
                    break;
                case 2:
                    b ^= 'I';
                    break;
                case 3:
                    b ^= 'T';
                    break;
                case 4:
                    b ^= Byte.SIZE / 8;
                    break;
                case 5:
                    b ^= 'z';
                    break;
                default:
                    b ^= '%';
                    break;
            }
            chars[i] ^= b;
        }
        return new String(chars).intern();
    }

    public ForceOpen() {
        super(messages7[5], 3, messages7[6], new String[]{messages7[3], messages7[2]});
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        // Needs exactly three args: the subcommand word, the crate id in args[1] and the player in
        // args[2]. Any other count returns false with no message.
        if (args.length == 3) {
            String crateId = args[1];
            String playerId = args[2];
            if (Crate.exists(crateId)) {
                Crate crate = Crate.getCrate(plugin, args[1]);
                Player p = null;
                OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(playerId);
                // The player argument is first tried as a name. Only if that player is not online
                // is it parsed as a UUID; a non-UUID string throws, and the name lookup result is
                // kept.
                if (!targetPlayer.isOnline()) {
                    try {
                        targetPlayer = Bukkit.getOfflinePlayer(UUID.fromString(playerId));
                    } catch (Exception e) {
                        // the argument is not a UUID
                    }
                }
                if (targetPlayer.isOnline()) {
                    p = targetPlayer.getPlayer();
                }
                // With no online match, the only accepted player argument is the keyword in slot
                // 4, compared ignoring case; anything else is reported as a failure.
                if (p == null && !playerId.equalsIgnoreCase(messages7[4])) {
                    commands.sendFailure(playerId + messages7[7]);
                    return false;
                } else {
                    boolean opened = true;
                    if (p == null) {
                        // Opens the crate for each online player in turn and stops at the first
                        // failure, so later players are skipped. With nobody online, the loop
                        // never runs and the command succeeds.
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            opened = openCrateFor(plugin, crate, all);
                            if (!opened) {
                                break;
                            }
                        }
                        if (!opened) {
                            commands.sendFailure(crateId + messages7[0]);
                            return false;
                        }
                        return true;
                    } else {
                        opened = openCrateFor(plugin, crate, p);
                        if (opened) {
                            return true;
                        } else {
                            commands.sendFailure(crateId + messages7[0]);
                            return false;
                        }
                    }
                }
            } else {
                commands.sendFailure(crateId + messages7[1]);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns false for a null crate or player. With a custom animation, a fresh CrateAnimation is
     * built for this player and opens only if it found settings.
     */
    public boolean openCrateFor(SpecializedCrates plugin, Crate crate, Player p) {
        if (crate == null || p == null) return false;
        CrateSettings settings = crate.getSettings();
        if (settings.hasCustomAnimation()) {
            CrateAnimation crateAnimation = new CrateAnimation(plugin, crate, p);
            if (crateAnimation.getSettings() != null) {
                crateAnimation.open(crate);
                return true;
            }
            return false;
        }
        me.PM2.customcrates.crates.types.animations.CrateAnimation animation = settings.getAnimation();
        // Otherwise the settings' animation is tried at the player's current location, and its
        // boolean result is returned as is.
        return animation.tryOpen(p, p.getLocation(), !crate.isMultiCrate(), true);
    }
}
