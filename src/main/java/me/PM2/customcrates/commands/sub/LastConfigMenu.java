package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.entity.Player;

public class LastConfigMenu extends SubCommand {

    private static final String[] messages10;

    // Decodes the length-prefixed, XOR-encoded string table.
    static {
        String[] decoded = new String[2];
        int index = 0;
        String data = "";
        int length = data.length();
        char partLength = '\u001e';
        int pos = -1;
        while (true) {
            pos++;
            decoded[index++] = decrypt(10, toCharArrayXor(data.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = data.charAt(pos);
        }
        messages10 = decoded;
    }

    private static char[] toCharArrayXor(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= '\u0003';
        return chars;
    }

    private static String decrypt(int key, char... chars) {
        for (int i = 0; i < chars.length; ++i) {
            int b = key;
            switch (i % 7) {
                case 0:
                    b ^= 'x';
                    break;
                case 1:
                    b ^= 'q';
                    break;
                case 2:
                    b ^= 'p';
                    break;
                case 3:
                    b ^= '<';
                    break;
                case 4:
                    b ^= 59;
                    break;
                case 5:
                    b ^= 9;
                    break;
                default:
                    b ^= '\u0003';
                    break;
            }
            chars[i] ^= b;
        }
        return new String(chars).intern();
    }

    public LastConfigMenu() {
        super("", 1, "");
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands commands, String[] args) {
        Player p = (Player) commands.getSender();
        try {
            PlayerManager.get(plugin, p).getLastConfigMenu().open();
            commands.sendSuccess(messages10[0]);
        } catch (Exception e) {
            p.chat(messages10[1]);
        }
        return true;
    }
}
