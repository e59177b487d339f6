/*
 * A Citizens trait that marks an NPC as a crate; its crateFlag defaults to true and is saved with
 * the NPC's data under "isCrate". The trait's name is computed once when the class loads and is
 * passed to the Trait constructor, and getTraitName exposes it.
 */
package me.PM2.customcrates.crates.types.display.npcs;

import net.citizensnpcs.api.persistence.Persist;
import net.citizensnpcs.api.trait.Trait;

public class IdentifierTrait extends Trait {

    /**
     * Citizens writes this field into the NPC's saved data and reads it back on load.
     */
    @Persist("isCrate")
    boolean crateFlag = true;
    private static final String traitName = decode(90, toChars(""));
    public IdentifierTrait() {
        super(traitName);
    }

    public boolean getCrateFlag() { return crateFlag; }

    // The name the trait is saved under, which Citizens registers it by
    public static String getTraitName() { return traitName; }

    /**
     * Input of fewer than two chars has its first char XORed with 0x6c before decoding.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    /**
     * XORs each char with key ^ mask, with mask cycling over seven values by i % 7, and interns
     * the result.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 65;
                    break;
                case 4:
                    mask = 42;
                    break;
                case 5:
                    mask = 28;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
