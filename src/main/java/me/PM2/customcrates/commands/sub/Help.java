/*
 * Shows a help page chosen by the command's arguments: page 1 when no page is given, the named
 * page when the single argument is an integer, and a failure message otherwise. commands.run
 * produces the page itself. The command label comes from a string table decoded once at class
 * load.
 */
package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.utils.Utils;

public class Help extends SubCommand {

    private static final String[] messages8;

    // Decodes the length-prefixed, XOR-encoded string table.
    static {
        // Uses the same length-prefixed decoding as in ForceOpen, but with a single block and a
        // fixed key of 74.
        String[] decoded = new String[2];
        int index = 0;
        String data = "";
        int length = data.length();
        char partLength = '\u001c';
        int pos = -1;
        while (true) {
            pos++;
            decoded[index++] = decrypt(74, toCharArrayXor(data.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = data.charAt(pos);
        }
        messages8 = decoded;
    }

    private static char[] toCharArrayXor(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= 'g';
        return chars;
    }

    private static String decrypt(int key, char... chars) {
        for (int i = 0; i < chars.length; ++i) {
            int b = key;
            switch (i % 7) {
                case 0:
                    b ^= 'f';
                    break;
                case 1:
                    b ^= 'y';
                    break;
                case 2:
                    b ^= 'q';
                    break;
                case 3:
                    b ^= '(';
                    break;
                case 4:
                    b ^= ';';
                    break;
                case 5:
                    b ^= ',';
                    break;
                default:
                    b ^= 'g';
                    break;
            }
            chars[i] ^= b;
        }
        return new String(chars).intern();
    }

    public Help() {
        super(messages8[1], 1, "");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        // Any argument count other than two, such as a bare "help" with one, shows page 1 and
        // counts as success; extra arguments are ignored.
        boolean success = args.length != 2;
        if (success) {
            commands.run(1);
        } else {
            // With two arguments, "help 3" runs page 3. "help x" fails the integer check, sends
            // args[1] plus a failure suffix, and returns false.
            success = Utils.isInteger(args[1]);
            if (success)
                commands.run(Integer.parseInt(args[1]));
            else commands.sendFailure(args[1] + messages8[0]);
        }
        return success;
    }
}
