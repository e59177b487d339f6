/*
 * Sends a message to a player's action bar by building a chat packet through reflection and
 * dispatching it on the player's connection. Class lookups depend on the server version and on a
 * marker shared through ActionBar. A static string table, decoded once at class load by prepare
 * and decrypt, supplies every class, method and field name that send uses. Method and field names
 * go through NameMapper before they are looked up. After each send the marker may be set, and that
 * changes the lookups on later calls.
 */
package me.PM2.customcrates.crates.options.actions.actionbar;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import me.PM2.customcrates.crates.NameMapper;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.ReflectionUtilities;

import org.bukkit.entity.Player;

public class ActionBarV1_9_10_11 extends ActionBar {
    /**
     * Filled once by the static block below; send reads indices 0 to 12 of its 13 slots.
     */
    private static final String[] STRINGS;

    // Decodes the string table from its packed, keyed pools.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String pool = "";
        int poolLength = "".length();
        char chunkLength = '\u0091';
        int offset = -1;
        // Each pass reads one chunk whose length is the char just before it. Key 64 decodes the
        // first pool, then the inner loop switches to key 22 and stage 0 for the second pool.
        outer:
        while (true) {
            int key = 64;
            offset++;
            String chunk = pool.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, prepare(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // Moving offset past the chunk lands on the next length char. Once the
                        // second pool is used up, the array is published and decoding stops.
                        if ((offset += chunkLength) < poolLength) {
                            chunkLength = pool.charAt(offset);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < poolLength) {
                            chunkLength = pool.charAt(offset);
                            continue outer;
                        }
                        // The first pool is used up, so pool, length and offset are reset and the
                        // next chunk reads come from the second pool.
                        pool = "";
                        poolLength = "".length();
                        chunkLength = '\u0010';
                        offset = -1;
                        break;
                }
                key = 22;
                offset++;
                chunk = pool.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public void send(Player player, String message) {
        // Read once per call. A null marker selects the versioned NMS lookups on pre-1.19 servers,
        // and a non-null marker selects Class.forName or the root and other lookups.
        String marker = ActionBar.getMarker();
        try {
            Class<?> craftPlayerClass = ReflectionUtilities.findVersionedCraftClass(STRINGS[3]);
            // If the player is not an instance of the looked-up class, this throws a
            // ClassCastException, which the catch below handles.
            Object craftPlayer = craftPlayerClass.cast(player);
            Class<?> packetPlayOutChatClass = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R1) ? Class.forName(STRINGS[6]) : marker == null ? ReflectionUtilities.findVersionedNmsClass(STRINGS[1]) : Class.forName(STRINGS[1]);
            Class<?> packetClass = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R1) ? ReflectionUtilities.findRootClass(STRINGS[5]) : marker == null ? ReflectionUtilities.findVersionedNmsClass(STRINGS[5]) : ReflectionUtilities.findRootClass(STRINGS[5]);
            Class<?> baseComponentClass = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R1) ? ReflectionUtilities.findOtherClass(STRINGS[4]) : ReflectionUtilities.findVersionedNmsClass(STRINGS[9]);
            Object baseComponent = baseComponentClass;
            // The component is built from the message through a one-String constructor only on
            // pre-1.19 servers with a null marker.
            if (!MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R1) && marker == null) {
                baseComponent = baseComponentClass.getConstructor(new Class[]{String.class}).newInstance(new Object[]{message});
            }
            // The packet constructor is matched by a component type followed by a primitive byte,
            // and the byte passed is 2.
            Object packetPlayOutChat = packetPlayOutChatClass.getConstructor(new Class[]{MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R1) ? ReflectionUtilities.findOtherClass(STRINGS[10]) : marker == null ? ReflectionUtilities.findVersionedNmsClass(STRINGS[8]) : ReflectionUtilities.findOtherClass(STRINGS[8]), Byte.TYPE}).newInstance(new Object[]{baseComponent, Byte.valueOf("2")});
            Class[] noParameters = new Class[0];
            // The handle comes from a no-argument method whose name NameMapper maps for
            // craftPlayerClass. getDeclaredField is then used on the handle's runtime class, so
            // only fields declared on that exact class are found, not inherited ones.
            Object craftPlayerHandle = craftPlayerClass.getDeclaredMethod(NameMapper.mapMethodName(STRINGS[12], craftPlayerClass, noParameters), noParameters).invoke(craftPlayer);
            Object playerConnection = craftPlayerHandle.getClass().getDeclaredField(NameMapper.mapFieldName(craftPlayerHandle.getClass(), STRINGS[11])).get(craftPlayerHandle);
            Class[] sendParameters = {packetClass};
            // The send method is matched by one parameter whose type must be exactly packetClass.
            playerConnection.getClass().getDeclaredMethod(NameMapper.mapMethodName(STRINGS[2], playerConnection.getClass(), sendParameters), sendParameters).invoke(playerConnection, packetPlayOutChat);
        } catch (Exception e) {
            // Any failure is logged and its stack trace printed but not rethrown, so the caller
            // cannot tell whether the message was sent.
            ChatUtils.logToConsole(STRINGS[0]);
            e.printStackTrace();
        }
        // This runs whether or not the send succeeded. While the IGCMenu flags are null, the
        // shared marker is set, so later sends take the non-null marker branches.
        if (IGCMenu.getFlags() == null) {
            ActionBar.setMarker(STRINGS[7]);
        }
    }

    /**
     * XORs each char in place with key ^ mask and returns the interned result; the mask cycles
     * through seven values by index. For example, with key 64 the char at index 8 gets mask 0x2f,
     * so it is XORed with 0x6f. The passed array is changed in place.
     */
    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x75;
                    break;
                case 1:
                    mask = 0x2f;
                    break;
                case 2:
                    mask = 0x53;
                    break;
                case 3:
                    mask = 0x2a;
                    break;
                case 4:
                    mask = 0x2d;
                    break;
                case 5:
                    mask = 0x1c;
                    break;
                default:
                    mask = 0x53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Copies the string into a new char array. A one-char string also has its char XORed with 0x53
     * before decrypt runs.
     */
    private static char[] prepare(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x53;
        }
        return chars;
    }
}
