/*
 * Holds one Bukkit enchantment with a level that is not checked against vanilla limits, and writes
 * it onto items. parse resolves a text form through XEnchantment first and falls back to Bukkit's
 * own names. One XEnchantment entry only resolves on 1.14 or later. applyTo stores the enchantment
 * on storage metas such as books only while RGBColor's shared value is non-null, and otherwise
 * enchants the stack directly.
 */
package me.PM2.customcrates.interfaces.items.attributes;

import com.cryptomorin.xseries.XEnchantment;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import java.util.Arrays;
import java.util.Optional;

import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CompressedEnchantment {

    private final Enchantment enchantment;
    private final int level;

    /**
     * parse compares this name case-insensitively with the matched XEnchantment to choose the
     * version-gated branch.
     */
    private static final String targetName = decodeString(33, toXorChars(""));

    // IMPORTANT: This does not enforce vanilla enchantment limiters
    public CompressedEnchantment(Enchantment enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    /**
     * Element 0 of the split is matched as the name and element 1 is parsed as the level. A
     * non-numeric level throws NumberFormatException, and fewer than two elements throw
     * ArrayIndexOutOfBoundsException.
     */
    public static CompressedEnchantment parse(String compressedEnchantment) {

        String[] splitted = compressedEnchantment.split("");
        Optional<XEnchantment> potentialEnchantment = XEnchantment.matchXEnchantment(splitted[0].toUpperCase());

        int level = Integer.parseInt(splitted[1]);

        Enchantment enchantment = null;
        if (potentialEnchantment.isPresent()) {
            XEnchantment xEnchantment = potentialEnchantment.get();
            if (!xEnchantment.toString().equalsIgnoreCase(targetName)) {
                enchantment = xEnchantment.getEnchant();
            } else if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_14_R1)) {
                // The entry matching targetName resolves to QUICK_CHARGE, otherwise it stays unresolved
                enchantment = Enchantment.QUICK_CHARGE;
            }
        } else {
            // This fallback uses Bukkit's registered names, compared ignoring case, with the
            // original text rather than the upper-cased form.
            enchantment = Arrays.stream(Enchantment.values())
                    .filter(enchantment1 -> enchantment1.getName().equalsIgnoreCase(splitted[0])).findFirst().orElse(null);
        }

        if (enchantment == null) {
            // A name that resolves to nothing, including the gated entry below 1.14, ends in a
            // plain checked Exception thrown without a throws clause.
            throw sneakyThrow(new Exception());
        }

        return new CompressedEnchantment(enchantment, level);
    }

    public void applyTo(ItemBuilder item) {
        // The storage path passes true to ignore level restrictions, matching the unsafe enchant
        // used on the other path.
        if (RGBColor.getSharedValue() != null && item.getItemMeta() instanceof EnchantmentStorageMeta) {
            EnchantmentStorageMeta esm = (EnchantmentStorageMeta) item.getItemMeta();
            esm.addStoredEnchant(enchantment, level, true);
            item.setItemMeta(esm);
        } else {
            item.getItemStack().addUnsafeEnchantment(enchantment, level);
        }
    }

    @Override
    public String toString() {
        // The Bukkit name and the level are joined with nothing between them, so name DURABILITY
        // at level 3 gives DURABILITY3.
        return enchantment.getName() + "" + level;
    }

    public Enchantment getEnchantment() {
        return enchantment;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Only strings shorter than two chars are changed here, by XOR of the first char with 81;
     * longer ones are passed through as char arrays.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) chars[0] ^= 81;
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 7) {
                case 0: key = 10; break;
                case 1: key = 114; break;
                case 2: key = 90; break;
                case 3: key = 5; break;
                case 4: key = 14; break;
                case 5: key = 93; break;
                default: key = 81; break;
            }
            chars[j] = (char) (chars[j] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
