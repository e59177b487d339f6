/*
 * Sends the sender one chat line per loaded crate, made of a fixed prefix and the crate's name.
 * The prefix and the SubCommand constructor arguments are read from LISTCRATES, which the static
 * initializer fills when the class loads. The three private static helpers are used only by that
 * initializer.
 */
package me.PM2.customcrates.commands.sub;

import java.util.Iterator;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;

public class ListCrates extends SubCommand {

    public ListCrates(){
        super(LISTCRATES[4], 1, "", new String[] { LISTCRATES[3], LISTCRATES[0], LISTCRATES[1] });
    }

    private static final String[] LISTCRATES;

    // Decodes the command's strings from two encoded blocks, each split into length-prefixed parts.
    static {
        // Each pass cuts one part from the current block, XORs it with key 32 for the first block
        // or 93 for the second, interns it and stores it in the next slot. There are five slots,
        // so both blocks together may yield at most five parts.
        String[] value = new String[5];
        String encoded = "";
        int index = 0;
        int encodedLength = encoded.length();
        char partLength = 7;
        int position = -1;
        outer:
        while (true) {
            int key = 32;
            ++position;
            String part = encoded.substring(position, position + partLength);
            int state = -1;

            while (true) {
                String decoded = (new String(decrypt(key, prepareChars(part)))).intern();
                switch (state) {
                    case 0:
                        value[index++] = decoded;
                        // Adding the part length moves position onto a char whose numeric value is
                        // the next part's length, and the ++position before the next substring
                        // steps past it. For example, a length char of value 4 selects the four
                        // chars that follow it.
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            break;
                        }

                        LISTCRATES = value;
                        break outer;
                    default:
                        value[index++] = decoded;
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            continue outer;
                        }

                        // Once the first block runs out, position and length reset, and the code
                        // below switches to key 93 and state 0.
                        encoded = "";
                        encodedLength = encoded.length();
                        partLength = 6;
                        position = -1;
                        break;
                }

                key = 93;
                ++position;
                part = encoded.substring(position, position + partLength);
                state = 0;
            }
        }
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        int flag = SubCommand.getFlag();

        for (Iterator<Crate> iterator = Crate.getLoadedCrates().values().iterator(); iterator.hasNext(); ) {
            Crate crate = iterator.next();
            commands.sendMessage(LISTCRATES[2] + crate.getName());
            if (flag != 0) {
                break;
            }
        }

        return true;
    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            char b = chars[0];
            chars[0] = (char) (b ^ 102);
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
     * The base key is XORed with one of seven constants chosen by index % 7, so the mask repeats
     * every seven chars. For example, key 32 at index 0 or index 7 gives 32 ^ 87 = 119.
     */
    private static int keyAt(int y, int index) {
        switch (index % 7) {
            case 0:
                y ^= 87;
                break;
            case 1:
                y ^= 89;
                break;
            case 2:
                y ^= 29;
                break;
            case 3:
                y ^= 106;
                break;
            case 4:
                y ^= 36;
                break;
            case 5:
                y ^= 84;
                break;
            default:
                y ^= 102;
        }

        return y;
    }
}
