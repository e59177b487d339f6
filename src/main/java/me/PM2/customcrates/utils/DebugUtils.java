/*
 * Writes debug messages to the server log or broadcasts them to players when a boolean entry in
 * the plugin's settings object-value map is set. The key of that entry, and the prefix put before
 * each message, come from a label table built once in the static initializer. logDebug reads the
 * entry itself. The logClassDebug variants all go through logClassDebugDetailed, which puts the
 * class name before the message, filters by prefix, logs or broadcasts, and can dump the stack.
 * toggleDebug flips the entry in memory only.
 */
package me.PM2.customcrates.utils;

import me.PM2.customcrates.SpecializedCrates;

import org.bukkit.Bukkit;

public class DebugUtils {
    public static final boolean DEBUG_ENABLED = true;
    public static final boolean VERBOSE = false;
    public static final boolean TRACE_ENABLED = false;
    public static final boolean DUMP_ENABLED = false;
    public static final boolean LOG_ENABLED = false;
    public static final boolean NOTIFY_ENABLED = false;
    private static final boolean QUIET = false;

    private final SpecializedCrates plugin;
    private final String[] allowedPrefixes = {""};

    /**
     * labels[0] is put before every output line and labels[1] is the settings key for the debug
     * flag.
     */
    private static final String[] labels;

    // Decodes the packed label strings; each chunk's length is stored in the char preceding it.
    static {
        String[] values = new String[2];
        int index = 0;
        String packed = "";
        int length = "".length();
        // The first chunk's length is fixed here; each later length is read from the packed
        // string.
        char chunkLength = '\b';
        int pos = -1;
        while (true) {
            pos++;
            String value = decrypt(73, toChars(packed.substring(pos, pos + chunkLength)));
            values[index++] = value;
            // pos moves past the chunk onto the next length char, and the loop ends once it
            // reaches or passes the end.
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        labels = values;
    }

    public DebugUtils(SpecializedCrates plugin) {
        this.plugin = plugin;
    }

    public void logDebug(String message) {
        // A missing key counts as disabled. Otherwise the stored value's string form is parsed, so
        // anything but a case-insensitive "true" means off.
        boolean enabled = plugin.getSettings().getObjectValues().containsKey(labels[1])
            ? Boolean.parseBoolean(plugin.getSettings().getObjectValues().get(labels[1]).toString())
            : false;

        if (enabled) {
            // The supplier form builds the string only if the logger accepts INFO.
            Bukkit.getLogger().info(() -> labels[0] + message);
        }
    }

    public void logClassDebug(String message, Class<?> clazz) {
        logClassDebugWithStack(message, clazz, false);
    }

    public void logClassDebugWithStack(String message, Class<?> clazz, boolean dumpStack) {
        logClassDebugDetailed(message, clazz, dumpStack, false);
    }

    public void logClassDebugDetailed(String message, Class<?> clazz, boolean dumpStack, boolean broadcast) {
        try {
            // If get yields null, the toString call throws and the catch below ends the call
            // silently, so nothing is logged and no stack is dumped.
            boolean debugEnabled = Boolean.parseBoolean(plugin.getSettings().getObjectValues().get(labels[1]).toString());
            String fullMessage = clazz.getName() + "" + message;

            // An empty prefix list allows everything; otherwise the message must start with one of the prefixes.
            boolean allowed = this.allowedPrefixes.length == 0;
            for (String prefix : this.allowedPrefixes) {
                if (fullMessage.startsWith(prefix)) {
                    allowed = true;
                    break;
                }
            }

            if (!allowed) {
                return;
            }

            if (debugEnabled) {
                if (broadcast) {
                    Bukkit.broadcastMessage(labels[0] + fullMessage);
                } else {
                    Bukkit.getLogger().info(() -> labels[0] + fullMessage);
                }
            }

            // dumpStackIfEnabled reads the flag again, whether the message was broadcast or not.
            if (dumpStack) {
                dumpStackIfEnabled();
            }
        } catch (Exception ignored) {
        }
    }

    // Turns the debug setting over for this run and returns its new value
    public boolean toggleDebug() {
        Object current = plugin.getSettings().getObjectValues().get(labels[1]);
        // A missing value turns debug on; otherwise the parsed value is inverted. For example, a
        // stored "TRUE" becomes false, while a stored "yes" parses as false and so becomes true.
        boolean enabled = current == null || !Boolean.parseBoolean(current.toString());
        // A Boolean is stored, and its toString reads back as "true" or "false" in the parse calls
        // above.
        plugin.getSettings().getObjectValues().put(labels[1], enabled);
        return enabled;
    }

    public void dumpStackIfEnabled() {
        if (Boolean.parseBoolean(plugin.getSettings().getObjectValues().get(labels[1]).toString())) {
            // Thread.dumpStack prints the calling thread's stack trace to standard error.
            Thread.dumpStack();
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Only single-char chunks get this extra XOR before decrypt; longer chunks pass through
        // unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    // XORs each char with the key combined with a repeating 7-value table.
    private static String decrypt(int key, char[] ciphertext) {
        // Works in place: plaintext is the same array as the input, so the caller's array is
        // overwritten.
        char[] plaintext = ciphertext;
        int seed = key;
        for (int i = 0; i < plaintext.length; i++) {
            // seed never changes, so each char's mask depends only on i % 7; for example, i = 8
            // uses the same entry as i = 1.
            int k = seed ^ (switch (i % 7) {
                case 0 -> 0x68;
                case 1 -> 0x74;
                case 2 -> 0x06;
                case 3 -> 0x72;
                case 4 -> 0x76;
                case 5 -> 0x3E;
                default -> 0x42;
            });
            plaintext[i] ^= k;
        }
        // intern returns the pooled canonical instance, so equal labels share one String.
        return new String(plaintext).intern();
    }
}
