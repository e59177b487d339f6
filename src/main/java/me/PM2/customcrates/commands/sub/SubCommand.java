/*
 * Defines the base for named subcommands, whose constructors register each alias in a map shared
 * by every subclass, pointing it to the subcommand's primary name. Callers resolve input with
 * matchesName and call validateArgs, which checks the sender and argument count, before running
 * execute. A static flag, also shared, switches modes: when it is nonzero, getLimit returns 0,
 * matchesName always fails and validateArgs only reports whether the sender is a player. The
 * static initializer resets the flag to 0 and assigns the message table and the command map.
 */
package me.PM2.customcrates.commands.sub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class SubCommand {

    /**
     * Maps each registered alias to its primary name; registering the same alias again overwrites
     * the earlier entry.
     */
    private static final HashMap<String, String> commandMap;
    private final String[] aliases;
    private final int minArgs;
    private final String name;
    private final String description;
    /**
     * Zero is the normal mode; every instance and subclass reads this one value.
     */
    private static int flag;

    /**
     * Entries 0 to 3 are compared with the first argument in validateArgs, and entry 4 prefixes
     * the usage message.
     */
    private static final String[] messages;

    public SubCommand(String name, int minArgs, String description) {
        this(name, minArgs, description, new String[0]);
    }

    public SubCommand(String name, int minArgs, String description, String[] aliases) {
        int limit = getLimit();
        this.minArgs = minArgs;
        this.name = name;
        this.description = description;
        this.aliases = aliases;
        // With the flag at 0 every alias is mapped; otherwise the loop stops after aliases[0]. An
        // empty array maps nothing.
        for (String alias : aliases) {
            SubCommand.commandMap.put(alias, name);
            if (limit == 0) {
                break;
            }
        }
    }

    public static Map<String, String> getCommandMap() {
        return commandMap;
    }

    public abstract boolean execute(SpecializedCrates plugin, Commands cmd, String[] args);

    /**
     * May append to args, so the caller must pass a mutable list.
     */
    public boolean validateArgs(CommandSender sender, List<String> args) {
        int limit = getLimit();
        boolean playerSender = sender instanceof Player;
        if (limit == 0) {
            return playerSender;
        }
        // For example, a player sending ["x", "y"] where "x" equals one of entries 0 to 3 gets
        // ["x", "y", ownName], so a minArgs of 3 passes.
        if (playerSender && args.size() == 2) {
            String first = args.get(0);
            if (first.equalsIgnoreCase(messages[2])
                    || first.equalsIgnoreCase(messages[0])
                    || first.equalsIgnoreCase(messages[1])
                    || first.equalsIgnoreCase(messages[3])) {
                // Player senders get their own name appended as the target
                args.add(sender.getName());
            }
        }
        boolean valid = args.size() >= this.minArgs;
        if (!valid) {
            // On failure the sender sees the colorized prefix followed by the colorized
            // description as usage text.
            sender.sendMessage(ChatUtils.colorize(messages[4] + ChatUtils.colorize(this.description)));
        }
        return valid;
    }

    public boolean matchesName(String input) {
        int n = getFlag();
        if (n != 0) {
            return false;
        }
        // Name and aliases are compared ignoring case, with the primary name checked first.
        if (this.name.equalsIgnoreCase(input)) return true;
        for (String alias : this.aliases) {
            if (alias.equalsIgnoreCase(input)) {
                return true;
            }
        }
        return false;
    }

    public static void setFlag(int n) {
        SubCommand.flag = n;
    }

    public static int getFlag() {
        return flag;
    }

    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        // The flag is cleared before the table is built, so getLimit reports 20 afterwards unless
        // setFlag runs.
        SubCommand.setFlag(0);
        int pos = -1;
        outer:
        while (true) {
            int key = 87;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, unmask(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        // Both final fields are assigned only on the path that leaves the outer
                        // loop.
                        messages = decoded;
                        commandMap = new HashMap<>();
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\b';
                        pos = -1;
                        break;
                }
                key = 57;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public static int getLimit() {
        // Only zero versus nonzero matters here; any nonzero flag yields 0.
        if (SubCommand.getFlag() == 0) return 20;
        return 0;
    }

    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        // Only single-character input is XORed with 0x65; longer input is returned as an unchanged
        // char array.
        if (chars.length < 2) {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        // Each char is XORed with key ^ salt, where the salt cycles through seven values by index
        // mod 7; for example, index 8 gives salt 102, so with key 87 the mask is 87 ^ 102 = 49.
        for (int index = 0; index < chars.length; index++) {
            int salt;
            switch (index % 7) {
                case 0:
                    salt = 30;
                    break;
                case 1:
                    salt = 102;
                    break;
                case 2:
                    salt = 14;
                    break;
                case 3:
                    salt = 59;
                    break;
                case 4:
                    salt = 105;
                    break;
                case 5:
                    salt = 90;
                    break;
                default:
                    salt = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ salt));
        }
        // Interning lets equal results share a single String instance.
        return new String(chars).intern();
    }
}
