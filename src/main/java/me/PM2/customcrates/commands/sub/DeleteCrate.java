package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;

public class DeleteCrate extends SubCommand {
    private static final String[] messages6;

    // Unpacks the message table from two packed strings with different keys
    static {
        String[] strings = new String[5];
        int index = 0;
        String packed = "";
        int length = "".length();
        char size = '\"';
        int position = -1;
        outer: while (true) {
            int key = 58;
            ++position;
            String part = packed.substring(position, position + size);
            int phase = -1;
            while (true) {
                String decoded = DeleteCrate.decode(key, DeleteCrate.toMaskedChars(part));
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
                        size = '\u000b';
                        position = -1;
                        break;
                }
                key = 76;
                ++position;
                part = packed.substring(position, position + size);
                phase = 0;
            }
        }
        messages6 = strings;
    }

    public DeleteCrate() {
        super(messages6[3], 1, "", new String[]{messages6[4]});
    }

    @Override
    public boolean execute(SpecializedCrates specializedCrates, Commands commands, String[] args) {
        int limit = SubCommand.getLimit();
        try {
            if (limit == 0 || commands.checkPermission(false, false, "")) {
                Player player = (Player)commands.getSender();
                PlayerManager playerManager = PlayerManager.get(specializedCrates, player);
                // Toggles the player's crate deletion mode
                if (limit != 0 && playerManager.isDeleteCrate()) {
                    playerManager.setDeleteCrate(false);
                    ChatUtils.sendColored(player, messages6[0]);
                } else {
                    while (true) {
                        playerManager.setDeleteCrate(true);
                        ChatUtils.sendColored(player, messages6[1]);
                        if (limit != 0) {
                            ChatUtils.sendColored(player, messages6[2]);
                            break;
                        }
                        ChatUtils.sendColored(player, messages6[2]);
                    }
                }
            }
            return true;
        }
        catch (RuntimeException runtimeException) {
            throw DeleteCrate.rethrow(runtimeException);
        }
    }

    private static RuntimeException rethrow(RuntimeException runtimeException) {
        return runtimeException;
    }

    private static char[] toMaskedChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x2F);
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int slot = i % 7;
            chars[i] = (char)(chars[i] ^ (key ^ (slot == 0 ? 65 : (slot == 1 ? 37 : (slot == 2 ? 31 : (slot == 3 ? 107 : (slot == 4 ? 51 : (slot == 5 ? 109 : 47))))))));
        }
        return new String(chars).intern();
    }
}
