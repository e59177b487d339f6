package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;

public class Info extends SubCommand {

    private static final String[] messages9;

    // Decodes the length-prefixed, XOR-encoded string table (two blocks with different keys).
    static {
        String[] decoded = new String[7];
        int index = 0;
        String data = "";
        int length = data.length();
        char partLength = '\u0007';
        int pos = -1;
        int key = 55;
        boolean secondBlock = false;
        while (true) {
            pos++;
            decoded[index++] = decrypt(key, toCharArrayXor(data.substring(pos, pos + partLength)));
            if ((pos += partLength) < length) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            length = data.length();
            partLength = '\u0003';
            pos = -1;
            key = 93;
        }
        messages9 = decoded;
    }

    private static char[] toCharArrayXor(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= '\u0002';
        return chars;
    }

    private static String decrypt(int key, char... chars) {
        for (int i = 0; i < chars.length; ++i) {
            int b = key;
            switch (i % 7) {
                case 0:
                    b ^= '>';
                    break;
                case 1:
                    b ^= 0x1e;
                    break;
                case 2:
                    b ^= Byte.SIZE / 8;
                    break;
                case 3:
                    b ^= '\t';
                    break;
                case 4:
                    b ^= '7';
                    break;
                case 5:
                    b ^= 'm' / 13;
                    break;
                default:
                    b ^= '\u0002';
                    break;
            }
            chars[i] ^= b;
        }
        return new String(chars).intern();
    }

    public Info() {
        super(messages9[3], 1, "", new String[]{messages9[4], messages9[5], messages9[0]});
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        plugin.getSettings().updateStats();
        commands.sendMessage(messages9[2]);
        for (String name : plugin.getSettings().getStringValues().keySet())
            commands.sendMessage(messages9[6] + name + messages9[1] + plugin.getSettings().getStringValues().get(name));
        return true;
    }
}
