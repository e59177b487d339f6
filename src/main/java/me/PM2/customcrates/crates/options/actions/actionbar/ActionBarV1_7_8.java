/*
 * Sends an action bar through reflection on the server's internal classes. Every class, method and
 * field name, and the text wrapped around the message, comes from a static table of eleven strings
 * built when the class loads. send finds the CraftBukkit player class and serializes the message
 * into a chat component. It wraps that component in a packet, reaches the player's connection
 * through its handle, and sends the packet. Any exception is logged to the console with a stack
 * trace.
 */
package me.PM2.customcrates.crates.options.actions.actionbar;

import java.lang.reflect.Method;

import me.PM2.customcrates.crates.NameMapper;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.ReflectionUtilities;

import org.bukkit.entity.Player;

public class ActionBarV1_7_8 extends ActionBar {

    /**
     * send reads entries 0 to 10, which the static block fills in order from two packed blocks.
     */
    private static final String[] strings;

    static {
        String[] decryptedStrings = new String[11];
        int i = 0;
        // Two packed blocks, decoded with the keys 12 and 57
        String data = "";
        int len = data.length();
        char partLength = '\u0010';
        int index = -1;
        // Each part is read from index+1 and is partLength chars long. The char just after a part
        // gives the next part's length, and the loop stops once index reaches the data length.
        while (true) {
            index++;
            decryptedStrings[i++] = decode(12, prepareChars(data.substring(index, index + partLength)));
            if ((index += partLength) >= len)
                break;
            partLength = data.charAt(index);
        }
        // The second block keeps filling from wherever i stopped, so its parts land after the
        // first block's parts in the same array.
        data = "";
        len = data.length();
        partLength = '\u0012';
        index = -1;
        while (true) {
            index++;
            decryptedStrings[i++] = decode(57, prepareChars(data.substring(index, index + partLength)));
            if ((index += partLength) >= len)
                break;
            partLength = data.charAt(index);
        }
        strings = decryptedStrings;
    }

    @Override
    public void send(Player player, String message) {
        try {
            Class<?> playerClass = ReflectionUtilities.findVersionedCraftClass(strings[9]);
            Object castPlayer = playerClass.cast(player);
            Class<?> packetType = ReflectionUtilities.findVersionedNmsClass(strings[7]);
            Class<?> packetParamType = ReflectionUtilities.findVersionedNmsClass(strings[6]);
            Class<?> serializerClass = ReflectionUtilities.findVersionedNmsClass(strings[3]);
            Class<?>[] serializerParams = {String.class};
            // NameMapper maps the serializer method name for a single String parameter. Its result
            // is then cast to the class named by strings[2], with the message placed between
            // strings[1] and strings[4].
            Method method = serializerClass.getDeclaredMethod(NameMapper.mapMethodName("", serializerClass, serializerParams), serializerParams);
            Object component = ReflectionUtilities.findVersionedNmsClass(strings[2])
                    .cast(method.invoke(ReflectionUtilities.findVersionedNmsClass(strings[3]), strings[1] + message + strings[4]));
            // The packet is built through the constructor taking the component class and a byte,
            // with 2 passed as that byte.
            Object packet = packetType.getConstructor(ReflectionUtilities.findVersionedNmsClass(strings[2]), byte.class).newInstance(component, (byte) 2);
            String handleMethodName = strings[5];
            Class<?>[] handleParams = new Class<?>[0];
            // A no-argument method on the cast player, named by strings[5] through NameMapper,
            // returns the handle.
            Object handle = playerClass.getDeclaredMethod(NameMapper.mapMethodName(handleMethodName, playerClass, handleParams), handleParams).invoke(castPlayer);
            Class<?> handleClass = handle.getClass();
            // getDeclaredField searches only the handle's exact runtime class, not its
            // superclasses.
            Object connection = handleClass.getDeclaredField(NameMapper.mapFieldName(handleClass, strings[0])).get(handle);
            Class<?> connectionClass = connection.getClass();
            String sendMethodName = strings[8];
            Class<?>[] sendParams = {packetParamType};
            // The send method is looked up by the parameter class named in strings[6], not by the
            // packet's concrete class, so the connection's runtime class must declare it with
            // exactly that type.
            connectionClass.getDeclaredMethod(NameMapper.mapMethodName(sendMethodName, connectionClass, sendParams), sendParams).invoke(connection, packet);
        } catch (Exception ex) {
            // Any lookup or invocation failure ends here, so the action bar is not shown and the
            // caller sees no exception.
            ChatUtils.logToConsole(strings[10]);
            ex.printStackTrace();
        }
    }

    /**
     * Only a part of fewer than two chars has its first char XORed with 0x44; longer parts pass
     * through unchanged.
     */
    private static char[] prepareChars(String part) {
        char[] chars = part.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    /**
     * XORs each char with key XOR a mask picked by position mod 7, so the seven masks repeat. With
     * key 12, positions 0 and 7 both use 12^39=43 and position 1 uses 12^75=71.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 112;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 2;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // Interning makes equal decoded names share one String instance.
        return new String(chars).intern();
    }

}
