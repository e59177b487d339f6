/*
 * Opens a crate for one player, or for every online player, without the usual crate interaction.
 * execute checks that the crate exists, resolves the target first by name, then as a UUID, then
 * against a keyword meaning all players. Around each open it sets the player's opening state to
 * true and schedules its reset for the next server tick. openCrate and playAnimation are the two
 * ways a crate is opened, and the crate's opensDirectly setting picks between them for a single
 * target. Messages and constructor arguments are read from OPEN, which the static initializer
 * fills once when the class loads.
 */
package me.PM2.customcrates.commands.sub;

import java.util.UUID;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.animation.CrateAnimation;
import me.PM2.customcrates.players.PlayerDataManager;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Open extends SubCommand {

    public Open(){
        super(OPEN[2], 3, OPEN[4], new String[]{OPEN[5]});
    }

    private static final String[] OPEN;

    // Decodes the command's strings from two encoded blocks, each split into length-prefixed parts.
    static {
        // Builds six slots from two blocks, keyed 90 and 105. The first block's starting length is
        // 27 and the second's is 48. Each later length is read from the char just after the
        // previous part.
        String[] value = new String[6];
        String encoded = "";
        int index = 0;
        int encodedLength = encoded.length();
        char partLength = 27;
        int position = -1;

        outer:
        while(true) {
            int key = 90;
            ++position;
            String part = encoded.substring(position, position + partLength);
            int state = -1;

            while(true) {
                String decoded = (new String(decrypt(key, prepareChars(part)))).intern();
                switch(state) {
                    case 0:
                        value[index++] = decoded;
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            break;
                        }
                        OPEN = value;
                        break outer;
                    default:
                        value[index++] = decoded;
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = encoded.length();
                        partLength = 48;
                        position = -1;
                        break;
                }

                key = 105;
                ++position;
                part = encoded.substring(position, position + partLength);
                state = 0;
            }
        }
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        int flag = SubCommand.getLimit();

        // When the limit flag is set, anything other than exactly three arguments (sub-command,
        // crate, player) is rejected before args is indexed.
        if (flag != 0 && args.length != 3) {
            return false;
        }

        String crateId = args[1];
        String playerId = args[2];
        // Rejects unknown crate names before Crate.getCrate is called. In that case the sender
        // gets the name followed by the failure text.
        if (!Crate.exists(crateId)) {
            commands.sendFailure(crateId + OPEN[0]);
            return false;
        }

        Crate crate = Crate.getCrate(plugin, args[1]);
        OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(playerId);
        boolean online = targetPlayer.isOnline();
        if (flag == 0) {
            return online;
        }

        if (!online) {
            // The argument may be a UUID instead of a player name
            try {
                // UUID.fromString throws IllegalArgumentException for text that is not in UUID
                // form. The empty catch then keeps the name-based lookup, so a plain player name
                // still reaches the online check below.
                targetPlayer = Bukkit.getOfflinePlayer(UUID.fromString(playerId));
            } catch (Exception e) {
            }
        }

        if (!targetPlayer.isOnline()) {
            // A target that is still offline is accepted only if it equals the OPEN[1] keyword,
            // ignoring case. That keyword opens the crate for each online player, and any other
            // value fails with the player text.
            if (!playerId.equalsIgnoreCase(OPEN[1])) {
                commands.sendFailure(playerId + OPEN[3]);
                return false;
            }

            for (Player player : Bukkit.getOnlinePlayers()) {
                PlayerManager playerManager = PlayerManager.get(plugin, player);
                final PlayerDataManager manager = playerManager.getPlayerDataManager();
                // The opening state is true while openCrate runs and is cleared by a task one tick
                // later (1L). This loop's task is scheduled on crate.getPlugin(), while the
                // single-player path uses plugin.
                manager.getPlayerManager().setOpening(true);
                (new BukkitRunnable() {
                    public void run() {
                        manager.getPlayerManager().setOpening(false);
                    }
                }).runTaskLater(crate.getPlugin(), 1L);
                // For every online player, this path always calls openCrate and never consults
                // opensDirectly.
                this.openCrate(plugin, crate, player);
            }

            return true;
        }

        Player player = targetPlayer.getPlayer();
        PlayerManager playerManager = PlayerManager.get(plugin, player);
        final PlayerDataManager manager = playerManager.getPlayerDataManager();
        manager.getPlayerManager().setOpening(true);
        (new BukkitRunnable() {
            public void run() {
                manager.getPlayerManager().setOpening(false);
            }
        }).runTaskLater(plugin, 1L);
        // For a single target, the crate's settings decide between an immediate open and the
        // animation-based path.
        if (crate.getSettings().opensDirectly()) {
            this.openCrate(plugin, crate, player);
        } else {
            this.playAnimation(crate, player);
        }

        return true;
    }

    /**
     * Does nothing if crate or player is null. Otherwise it opens directly, or, when
     * canOpenInstantly refuses, starts the CrateAnimation from crates.animation.
     */
    public void openCrate(SpecializedCrates plugin, Crate crate, Player player) {
        int flag = SubCommand.getLimit();
        if (crate != null && player != null) {
            if (flag == 0) {
                crate.open(player, true, false);
            } else if (!crate.canOpenInstantly(player, true, false)) {
                (new CrateAnimation(plugin, crate, player)).open(crate);
            } else {
                crate.open(player, true, true);
            }
        }
    }

    public void playAnimation(Crate crate, Player player) {
        int flag = SubCommand.getFlag();
        if (crate != null && player != null) {
            // This type comes from crates.types.animations, a different class from the imported
            // CrateAnimation used in openCrate. The animation plays at the player's current
            // location.
            me.PM2.customcrates.crates.types.animations.CrateAnimation animation = crate.getSettings().getAnimation();
            Location loc = player.getLocation();
            // The third argument to tryOpen starts from whether the crate is a multi-crate and is
            // inverted when getFlag returns 0.
            boolean reversed = crate.isMultiCrate();
            if (flag == 0) {
                reversed = !reversed;
            }

            animation.tryOpen(player, loc, reversed, false);
        }
    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            char b = chars[0];
            chars[0] = (char)(b ^ 26);
        }

        return chars;
    }

    private static char[] decrypt(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= keyAt(key, index);
        }

        return chars;
    }

    /**
     * Returns the base key XORed with one of seven constants chosen by index % 7. For example, key
     * 90 at index 0 gives 90 ^ 10 = 80, and index 7 gives the same mask again.
     */
    private static int keyAt(int y, int index) {
        switch (index % 7) {
            case 0:
                y ^= 10;
                break;
            case 1:
                y ^= 116;
                break;
            case 2:
                y ^= 44;
                break;
            case 3:
                y ^= 34;
                break;
            case 4:
                y ^= 66;
                break;
            case 5:
                y ^= 39;
                break;
            default:
                y ^= 26;
        }

        return y;
    }
}
