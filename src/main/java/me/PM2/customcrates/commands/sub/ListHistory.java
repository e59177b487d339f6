/*
 * Shows a player's crate history to the command sender, after checking that the named player is
 * online and that the page argument is an integer. The error texts and constructor arguments are
 * read from LISTHISTORY, which the static initializer fills once when the class loads. The
 * decoding there uses prepareChars, decrypt and keyAt in the same way as the other sub-commands,
 * but with keys 99 and 53 and a different constant table.
 */
package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.players.data.events.HistoryEvent;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ListHistory extends SubCommand {

    public ListHistory(){
        super(LISTHISTORY[1], 3, LISTHISTORY[2], new String[]{LISTHISTORY[0], LISTHISTORY[4]});
    }

    private static final String[] LISTHISTORY;

    // Decodes the command's strings from two encoded blocks, each split into length-prefixed parts.
    static {
        // Holds six slots. The first block is XORed with key 99 and the second with 53, and parts
        // are stored in the order they are read, so the parts from both blocks together must
        // number at most six.
        String[] value = new String[6];
        String encoded = "";
        int index = 0;
        int encodedLength = encoded.length();
        char partLength = '\b';
        int position = -1;
        outer:
        while (true) {
            int key = 99;
            ++position;
            String part = encoded.substring(position, position + partLength);
            int state = -1;

            while (true) {
                String decoded = (new String(decrypt(key, prepareChars(part)))).intern();
                switch(state) {
                    case 0:
                        value[index++] = decoded;
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            break;
                        }
                        LISTHISTORY = value;
                        break outer;
                    default:
                        value[index++] = decoded;
                        // The char just past each part gives the next part's length. When the
                        // first block runs out, position resets to -1 and length to 7 for the
                        // second block.
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = encoded.length();
                        partLength = 7;
                        position = -1;
                        break;
                }
                key = 53;
                ++position;
                part = encoded.substring(position, position + partLength);
                state = 0;
            }
        }
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        int flag = SubCommand.getLimit();
        // Reads args[1] and args[2] without checking the array length, so this needs at least
        // three arguments or it throws. Bukkit.getPlayer only finds a player who is currently
        // online.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            commands.sendFailure(args[1] + LISTHISTORY[3]);
            return true;
        }

        boolean isPageNumber = Utils.isInteger(args[2]);
        int pageNumber = isPageNumber ? 1 : 0;

        if (flag != 0) {
            if (!isPageNumber) {
                commands.sendFailure(args[2] + LISTHISTORY[5]);
                return true;
            }

            // This is reached only after Utils.isInteger accepted args[2], and the parsed value
            // replaces the default page.
            pageNumber = Integer.parseInt(args[2]);
            HistoryEvent.showHistory(plugin, commands.getSender(), target, pageNumber);
            return true;
        }

        HistoryEvent.showHistory(plugin, commands.getSender(), target, pageNumber);
        commands.sendFailure(args[2] + LISTHISTORY[5]);
        commands.sendFailure(args[1] + LISTHISTORY[3]);
        return true;
    }

    /**
     * A part of exactly one char gets an extra XOR with 125, the same constant keyAt uses at index
     * 6. Longer parts pass through unchanged.
     */
    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        if(chars.length < 2){
            char b = chars[0];
            chars[0] = (char)(b ^ 125);
        }

        return chars;
    }

    private static char[] decrypt(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(key, index));
        }

        return chars;
    }

    /**
     * Mixes the base key with a constant chosen by index % 7. For example, key 99 at index 0 gives
     * 99 ^ 54 = 85, and the second block's key 53 at index 0 gives 53 ^ 54 = 3.
     */
    private static int keyAt(int y, int index) {
        switch (index % 7) {
            case 0:
                y ^= 54;
                break;
            case 1:
                y ^= 107;
                break;
            case 2:
                y ^= 50;
                break;
            case 3:
                y ^= 2;
                break;
            case 4:
                y ^= 15;
                break;
            case 5:
                y ^= 7;
                break;
            default:
                y ^= 125;
        }

        return y;
    }
}
