package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;

public class DelAllCrateType extends SubCommand {
    private static final String[] messages5;

    // Unpacks the message table from two packed strings with different keys
    static {
        String[] strings = new String[9];
        int index = 0;
        String packed = "";
        int length = "".length();
        char size = '\u000f';
        int position = -1;
        outer: while (true) {
            int key = 46;
            ++position;
            String part = packed.substring(position, position + size);
            int phase = -1;
            while (true) {
                String decoded = DelAllCrateType.decode(key, DelAllCrateType.toMaskedChars(part));
                switch (phase) {
                    case 0:
                        strings[index++] = decoded;
                        if ((position += size) < length) {
                            size = packed.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((position += size) < length) {
                            size = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        size = '\u000f';
                        position = -1;
                        break;
                }
                key = 3;
                ++position;
                part = packed.substring(position, position + size);
                phase = 0;
            }
        }
        messages5 = strings;
    }

    public DelAllCrateType() {
        super(messages5[0], 2, messages5[4], new String[]{messages5[5], messages5[6], messages5[3]});
    }

    @Override
    public boolean execute(SpecializedCrates specializedCrates, Commands commands, String[] args) {
        int limit = SubCommand.getLimit();
        try {
            boolean exists = Crate.exists(args[1]);
            if (limit == 0) {
                return exists;
            }
            if (exists) {
                Crate crate = Crate.getCrate(specializedCrates, args[1]);
                crate.deleteAllPlaced();
                commands.sendSuccess(messages5[8] + args[1] + messages5[1]);
                return true;
            }
            commands.sendFailure(messages5[2] + args[1] + messages5[7]);
            return false;
        }
        catch (RuntimeException runtimeException) {
            throw DelAllCrateType.rethrow(runtimeException);
        }
    }

    private static RuntimeException rethrow(RuntimeException runtimeException) {
        return runtimeException;
    }

    private static char[] toMaskedChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x4E);
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int slot = i % 7;
            chars[i] = (char)(chars[i] ^ (key ^ (slot == 0 ? 112 : (slot == 1 ? 24 : (slot == 2 ? 124 : (slot == 3 ? 79 : (slot == 4 ? 121 : (slot == 5 ? 53 : 78))))))));
        }
        return new String(chars).intern();
    }
}
