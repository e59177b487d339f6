/*
 * Handles a player's attempt to place a crate item at a location, with an ordered chain of checks,
 * each of which can stop the attempt with a message. The checks run in this order: interaction
 * allowed, a crate item in hand, air above the block, crate usable, static-crate permission, no
 * crate already there, creative-mode setting, dynamic placement restriction. Passing all of them
 * places the crate and, for dynamic crates set to open on place, opens it one tick later.
 * Permission names, a settings key and two chat messages come from a string table built once when
 * the class loads.
 */
package me.PM2.customcrates.crates.crateaction;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import me.PM2.customcrates.Message;
import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.options.ObtainType;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.CrateUtils;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AttemptCrateUseAction extends CrateAction {

    /**
     * Stored for subclasses or callers; execute itself never reads it.
     */
    protected final boolean silent;
    /**
     * Seven entries, filled by the static block before any instance runs execute.
     */
    private static final String[] STRINGS;

    //Strings are stored encoded and decoded once when the class is loaded
    static {
        // Each chunk's length is taken from the char just before it; the first pass starts at 30
        // with key 61. When the first source runs out, the second starts at length 47 with key 72.
        // Entries are stored in reading order.
        String[] decoded = new String[7];
        int index = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u001e';
        int offset = -1;
        outer: while (true) {
            int key = 61;
            offset++;
            // The initial offset of -1 plus this increment makes the first chunk begin at index 0.
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '/';
                        offset = -1;
                        break;
                }
                key = 72;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    public AttemptCrateUseAction(SpecializedCrates crates, Player player, Location location, boolean silent) {
        super(crates, player, location);
        this.silent = silent;
    }

    @Override
    public boolean execute() {
        // Player data is loaded first so that later crate and message calls have it.
        PlayerManager.loadPlayer(crates, player);

        if (!Utils.canInteract(player))
            return false;

        // Servers from 1.9 on have an off hand, so the main hand is read explicitly there; older
        // servers use the single held item.
        ItemStack itemStack = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1) ? player.getInventory().getItemInMainHand() : player.getItemInHand();
        Crate crate = CrateUtils.findMatchingCrate(itemStack);
        //No placeable crate in hand; a matching item only gets a message for players with any of the permissions
        if (crate == null) {
            // Entries 6, 4, 0 and 1 are passed to hasPermission below.
            Crate keyCrate = CrateUtils.findCrateForItem(itemStack, true);
            if (keyCrate != null) {
                if (player.hasPermission(STRINGS[6]) || player.hasPermission(STRINGS[4])
                        || player.hasPermission(STRINGS[0]) || player.hasPermission(STRINGS[1]))
                    ChatUtils.sendColored(player, STRINGS[2]);
            }
            return false;
        }
        //The block above the crate has to be air
        if (!location.getBlock().getRelative(BlockFace.UP).getType().equals(Material.AIR)) {
            Message.DENIED_PLACE_LOCATION.send(crates, player);
            return true;
        }
        //If the crate is disabled, return
        if (!CrateUtils.isUsableCrate(crate)) {
            Message.CRATE_DISABLED.send(crates, player);
            // Admin-level players with permission 4 or 1, or ops, also get the extra admin notice.
            if (player.hasPermission(STRINGS[4]) || player.hasPermission(STRINGS[1]) || player.isOp())
                Message.CRATE_DISABLED_ADMIN.send(crates, player);
            return true;
        }
        // Any bypass taken for a static crate is remembered so that the occupied-location branch
        // can return it.
        ObtainType obtainType = crate.getSettings().getObtainType();
        boolean bypassed = false;
        //Static crates may only be placed by players with one of the bypass permissions
        if (obtainType.equals(ObtainType.STATIC)) {
            if (player.hasPermission(STRINGS[6]) || player.hasPermission(STRINGS[4])
                    || player.hasPermission(STRINGS[0]) || player.hasPermission(STRINGS[1])) {
                Message.BYPASS_BREAK_RESTRICTIONS.send(crates, player);
                bypassed = true;
            } else {
                Message.DENIED_USE_CRATE.send(crates, player);
                return true;
            }
        }
        //A crate is already placed at this location
        if (PlacedCrate.crateExists(location)) {
            ChatUtils.sendColored(player, STRINGS[5]);
            // Returns true only when the static-crate bypass was taken, otherwise false.
            return bypassed;
        }
        // Settings entry 3 must be exactly Boolean.FALSE for creative players to be refused; any
        // other value lets them through.
        if (player.getGameMode().equals(GameMode.CREATIVE) && crates.getSettings().getObjectValues().get(STRINGS[3]).equals(Boolean.FALSE)) {
            crate.returnItem(player, false, true);
            Message.DENY_CREATIVE_MODE.send(crates, player);
            return true;
        }
        // Dynamic crates with place restriction set are refused here, after every other check has
        // passed.
        if (obtainType.equals(ObtainType.DYNAMIC) && crate.getSettings().isPlaceRestricted()) {
            Message.PLACING_DYNAMIC_CRATE_INCORRECTLY.send(crates, player);
            return true;
        }
        PlacedCrate placedCrate = this.placeCrate(crate, location);
        if (obtainType.equals(ObtainType.DYNAMIC)) {
            if (crate.getSettings().isOpenOnPlace())
                Bukkit.getScheduler().runTaskLater(this.crates, () -> openCrate(placedCrate, false), 1L);
        }
        return false;
    }

    /**
     * Only single-char chunks are changed here: their one char is XORed with 0x3a before decode.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3a;
        }
        return chars;
    }

    /**
     * Each char is XORed with key XOR a mask picked by its position mod 7. For example, at
     * position 0 with key 61 and mask 25 the char is XORed with 36, and with key 72 it is XORed
     * with 81.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // The result is interned, so equal table entries share one String instance.
        return new String(chars).intern();
    }

}
