/*
 * Sends a block-level update for one block's coordinates to the server world through reflection,
 * with the last int argument set to 1 or 0 from the open flag. The class and method names come
 * from the strings table, which the static initializer fills. Each name is picked by comparing the
 * running server version against 1.17 and 1.18. Any reflective failure is printed and swallowed,
 * so callers never see an exception.
 */
package me.PM2.customcrates.crates.types.animations.block;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import me.PM2.customcrates.utils.ReflectionUtilities;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class NMSChestState {

    /**
     * This table holds eight entries, filled once when the class loads and then indexed by
     * position in setChestState.
     */
    private static final String[] strings;
    public void setChestState(Block block, boolean open){
        try {
            Location location = block.getLocation();
            final Class<?> craftWorldClass = ReflectionUtilities.findVersionedCraftClass(strings[5]);
            final Class<?> chestStateClass;
            // From 1.17 on, the class is looked up under the versioned server package; older
            // servers use the legacy lookup for the same name.
            if(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1))
                chestStateClass = ReflectionUtilities.findVersionedNmsClass(strings[0]);
            else
                chestStateClass = ReflectionUtilities.findLegacyClass(strings[0]);
            Object craftWorld = craftWorldClass.cast(location.getWorld());
            Object craftWorldHandle = ReflectionUtilities.getHandle(craftWorld);
            // The constructor takes three doubles, and the block's x, y and z are passed to it.
            Object chestStateInstance = chestStateClass.getConstructor(double.class, double.class, double.class).newInstance(location.getX(), location.getY(), location.getZ());
            // The method name depends on whether the server is 1.18 or later. It is called on the
            // world handle with the coordinate object, and its result's runtime class is searched
            // in the next step.
            Object craftChestTileEntity = ReflectionUtilities.findMethod(craftWorldHandle.getClass(), (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_18_R1) ? strings[1] : strings[3]), new Class[]{chestStateClass}).invoke(craftWorldHandle, chestStateInstance);
            // A no-arg method is called on the previous result, and what it returns becomes the
            // second argument of the final call.
            Object tileChestEntityInsert = ReflectionUtilities.findMethod(craftChestTileEntity.getClass(), (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_18_R1) ? "" : strings[6]), new Class[0]).invoke(craftChestTileEntity);
            // The second parameter type must match the previous result, so it is also resolved by
            // version: strings[7] from 1.17 on, strings[2] on legacy servers. The trailing ints
            // are 1 and then 1 for open or 0 for closed.
            ReflectionUtilities.findMethod(craftWorldHandle.getClass(), (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_18_R1) ? "" : strings[4]),
                    new Class[]{chestStateClass, MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1)?ReflectionUtilities.findVersionedNmsClass(strings[7]) : ReflectionUtilities.findLegacyClass(strings[2]), int.class, int.class}).invoke(craftWorldHandle, chestStateInstance, tileChestEntityInsert, 1, open ? 1 : 0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static Exception rethrow(Exception e) {
        return e;
    }

    private static char[] toXoredChars(String text) {
        char[] chars = text.toCharArray();
        // Only a text of fewer than two chars is altered, and then only at its first char.
        if (chars.length < 2) {
            chars[0] ^= 95;
        }
        return chars;
    }

    // Decodes an encoded string literal with a position-dependent XOR mask.
    private static String decodeString(int seed, char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 119;
                    break;
                case 4:
                    mask = 5;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] ^= seed ^ mask;
        }
        return new String(chars).intern();
    }

    // Unpacks the encoded string table: each part is prefixed by its length.
    static {
        // The first encoded text is read in parts of 13 chars at first, decoded with seed 9. After
        // each part, the char that follows it gives the next part's length. For example, the first
        // part covers indexes 0 to 12, index 13 holds the next length, and the next part starts at
        // 14.
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int partLength = '\r';
        int index = -1;
        outer:
        while (true) {
            int seed = 9;
            index++;
            String part = encoded.substring(index, index + partLength);
            int stage = -1;
            while (true) {
                String value = decodeString(seed, toXoredChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // In stage 0, reaching the end of the second text ends the whole loop and
                        // publishes the table.
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            continue outer;
                        }
                        // When the first text runs out, reading moves to the second text, which
                        // starts with a part length of 8.
                        encoded = "";
                        length = "".length();
                        partLength = '\b';
                        index = -1;
                        break;
                }
                // Each part of the second text is decoded with seed 101, not 9.
                seed = 101;
                index++;
                part = encoded.substring(index, index + partLength);
                stage = 0;
            }
        }
    }
}
