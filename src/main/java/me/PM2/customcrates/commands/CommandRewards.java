package me.PM2.customcrates.commands;

import me.PM2.customcrates.Message;
import me.PM2.customcrates.SettingsValue;
import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.utils.CrateUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CommandRewards extends Commands implements CommandExecutor {
    private final SpecializedCrates plugin;
    private static final String[] strings;

    public CommandRewards(SpecializedCrates crates) {
        super(strings[2], crates);
        this.plugin = crates;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, String[] args) {
        if (sender == null) {
            throwIllegalArgument(0);
        }

        if (command == null) {
            throwIllegalArgument(1);
        }

        if (alias == null) {
            throwIllegalArgument(2);
        }

        setSender(sender);

        boolean hasPermission = checkPermission(false, true, new String[]{strings[6], strings[3]});

        if (!hasPermission) {
            if (!(this.getSender() instanceof Player)) {
                sendMessage(strings[4]);
                return false;
            }
            Message.NO_PERMISSIONS.send(plugin, (Player) sender, new String[]{strings[5]}, new String[]{strings[3]});
            return false;
        }
        Player player = (Player) sender;
        if (args.length == 0) {
            Message.COMMAND_REWARDS_USAGE.send(plugin, player);
            return false;
        }
        String crateName = args[0];
        if (Crate.exists(crateName)) {
            Crate crate = Crate.getCrate(plugin, crateName);
            if (CrateUtils.isUsableCrate(crate) && SettingsValue.REWARD_DISPLAY_ENABLED.getValue(plugin).equals(Boolean.TRUE) && crate.getSettings().isDisplayEnabled()) {
                crate.getSettings().getDisplayer().openFor(player);
                Message.COMMAND_REWARDS_OPENING.send(plugin, player, new String[]{strings[10]}, new String[]{crateName});
                return true;
            }
        }
        Message.COMMAND_REWARDS_INVALID_CRATE.send(plugin, player, new String[]{strings[10]}, new String[]{crateName});
        return false;
    }

    @Override
    public void run(int page) {

    }

    // Reports a null argument passed to a @NotNull parameter.
    private static void throwIllegalArgument(int n) {
        String format = strings[8];
        Object[] formatArgs = new Object[3];
        switch (n) {
            case 1: {
                formatArgs[0] = strings[9];
                break;
            }
            case 2: {
                formatArgs[0] = "";
                break;
            }
            default: {
                formatArgs[0] = strings[1];
            }
        }
        formatArgs[1] = strings[7];
        formatArgs[2] = strings[0];
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException rethrow(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decodes the encoded string table.
    static {
        String[] decoded = new String[11];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\t';
        int position = -1;
        outer:
        while (true) {
            int key = 49;
            ++position;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = CommandRewards.decodeString(key, CommandRewards.toXorChars2(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0007';
                        position = -1;
                        break;
                }
                key = 101;
                ++position;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] toXorChars2(String string) {
        char[] chars;

        chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 55);
        }

        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 87;
                    break;
                }
                case 1: {
                    mask = 71;
                    break;
                }
                case 2: {
                    mask = 80;
                    break;
                }
                case 3: {
                    mask = 95;
                    break;
                }
                case 4: {
                    mask = 53;
                    break;
                }
                case 5: {
                    mask = 91;
                    break;
                }
                default: {
                    mask = 55;
                }
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            ++index;
        }
        return new String(chars).intern();
    }
}
