package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.interfaces.igc.IGCMenuMain;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Config extends SubCommand {
    private static final String[] messages4;

    // Unpacks the message table from two packed strings with different keys
    static {
        String[] strings = new String[8];
        int index = 0;
        String packed = "";
        int length = "".length();
        char size = '\u001d';
        int position = -1;
        outer: while (true) {
            int key = 30;
            ++position;
            String part = packed.substring(position, position + size);
            int phase = -1;
            while (true) {
                String decoded = Config.decode(key, Config.toMaskedChars(part));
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
                        size = '\u0003';
                        position = -1;
                        break;
                }
                key = 107;
                ++position;
                part = packed.substring(position, position + size);
                phase = 0;
            }
        }
        messages4 = strings;
    }

    public Config() {
        super(messages4[5], 1, "", new String[]{messages4[3], "", messages4[2], messages4[7], messages4[4], messages4[6]});
    }

    @Override
    public boolean execute(SpecializedCrates specializedCrates, Commands commands, String[] args) {
        CommandSender commandSender = commands.getSender();
        int limit = SubCommand.getLimit();
        try {
            boolean allowed = commands.checkPermission(false, false, "");
            if (limit == 0) {
                return allowed;
            }
            if (allowed) {
                new IGCMenuMain(specializedCrates, (Player)commandSender, null).open();
                commands.sendSuccess(messages4[0]);
                return true;
            }
            commands.sendFailure(messages4[1]);
            return false;
        }
        catch (RuntimeException runtimeException) {
            throw Config.rethrow(runtimeException);
        }
    }

    private static RuntimeException rethrow(RuntimeException runtimeException) {
        return runtimeException;
    }

    private static char[] toMaskedChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x3A);
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int slot = i % 7;
            chars[i] = (char)(chars[i] ^ (key ^ (slot == 0 ? 63 : (slot == 1 ? 20 : (slot == 2 ? 13 : (slot == 3 ? 78 : (slot == 4 ? 116 : (slot == 5 ? 12 : 58))))))));
        }
        return new String(chars).intern();
    }
}
