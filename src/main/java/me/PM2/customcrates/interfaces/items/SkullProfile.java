package me.PM2.customcrates.interfaces.items;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import me.PM2.customcrates.crates.NameMapper;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullProfile {
    private final GameProfile profile;
    private static final String[] keys;
    
    // Decodes the packed key strings
    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        while (true) {
            position++;
            String value = decode(112, toKeyChars(packed.substring(position, position + chunkLength)));
            decoded[index++] = value;
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        keys = decoded;
    }
    
    public SkullProfile(String base64) {
        profile = new GameProfile(UUID.randomUUID(), null);
        profile.getProperties().put(SkullProfile.keys[1], new Property(SkullProfile.keys[1], base64));
    }
    
    public void applySkull(final ItemStack item) {
        SkullMeta itemMeta = (SkullMeta)item.getItemMeta();
        final Class<?> clazz = itemMeta.getClass();
        try {
            final Field field = clazz.getDeclaredField(NameMapper.mapFieldName(clazz, SkullProfile.keys[0]));
            field.setAccessible(true);
            field.set(itemMeta, profile);
            field.setAccessible(false);
            item.setItemMeta(itemMeta);
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        }
    }
    
    private static char[] toKeyChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x53;
        }
        return chars;
    }
    
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 105;
                    break;
                case 4:
                    mask = 51;
                    break;
                case 5:
                    mask = 80;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
