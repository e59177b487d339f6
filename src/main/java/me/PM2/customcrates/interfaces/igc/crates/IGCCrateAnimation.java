/*
 * A 27-slot menu for a crate's animation settings, read from and written to the inherited
 * settings. Slot 0 exits, and slot 11 shows the current animation and opens a selector of every
 * CrateAnimationType. Slot 13 toggles the gate option and slot 15 toggles the powder option. A
 * choice from the selector comes back through handleInput, which matches the input id against
 * texts[14], the same id the selector is created with, and stores the animation type. All three
 * public methods rethrow any throwable unchanged through rethrow.
 */
package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCListSelector;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCCrateAnimation extends IGCMenuCrate {
    private static final String[] texts;

    public IGCCrateAnimation(SpecializedCrates plugin, Player player, IGCMenu parentMenu, Crate crate) {
        // texts[10] goes to the IGCMenuCrate constructor along with the crate. Class
        // initialization has already filled the static table by this point.
        super(plugin, player, parentMenu, texts[10], crate);
    }

    private static char[] toChars(String src) {
        char[] chars = src.toCharArray();
        if(chars.length < 2) {
            // A one-char chunk is XORed with 16 before decode's own mask.
            chars[0] ^= 16;
        }

        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;

        while(length > index) {
            int current;
            char mask;
            char original = chars[current = index++];
            // For example, index 4 with key 9 is XORed with 83 ^ 9 = 90.
            switch(current % 7) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 11;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 9;
                    break;
                default:
                    mask = 16;
            }

            chars[current] = (char)(original ^ mask ^ key);
        }

        return (new String(chars)).intern();
    }

    @Override
    public void buildInventory() {
        try {
            // Only slots 0, 11, 13 and 15 of the 27 are set here.
            InventoryBuilder builder = this.createInventory(27);
            int[] flags = IGCMenuCrate.getFlags();
            builder.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
            // The gate item's lore shows texts[9] followed by the gate option's current true or
            // false, then a blank line before the automatic lore.
            ItemBuilder item = (new ItemBuilder(XMaterial.BIRCH_FENCE_GATE)).setDisplayName(texts[4]).setLore(texts[6]).addLore(texts[9] + this.settings.isGateOptionEnabled()).addLore("");
            builder.setItem(13, item.addAutomaticLore(texts[8], 30, texts[2]));
            item = (new ItemBuilder(XMaterial.ITEM_FRAME)).setDisplayName(texts[7]).setLore(texts[5]);
            StringBuilder line = (new StringBuilder()).append(texts[9]);
            String animationName;
            // Without flags, the enum name of the animation type is shown even when a custom
            // animation is set. With flags and a custom animation, the name from its animation
            // settings is shown.
            if(flags == null || !this.settings.hasCustomAnimation()) {
                animationName = this.settings.getAnimationType().name();
            } else {
                animationName = this.settings.getAnimationSettings().getName();
            }

            item = item.addLore(line.append(animationName).toString()).addLore("");
            builder.setItem(11, item.addAutomaticLore(texts[8], 30, texts[0]));
            item = new ItemBuilder(XMaterial.GUNPOWDER);
            item.setDisplayName(texts[11]);
            item.addLore(texts[13]).addLore(texts[9] + this.settings.isPowderOptionEnabled());
            item.addLore("").addAutomaticLore(texts[8], 30, texts[3]);
            builder.setItem(15, item);
            openAndTrack(builder);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        try {
            int[] flags = IGCMenuCrate.getFlags();
            // Without flags the gate toggle, the selector and the powder toggle all run, the toggles keeping their values
            switch(flags == null ? 13 : slot) {
                // Slot 0 leaves this menu through goBack.
                case 0:
                    this.goBack();
                    return;
                case 13: {
                    boolean enabled = this.settings.isGateOptionEnabled();
                    if(flags != null) {
                        enabled = !enabled;
                    }

                    // Each toggle writes the setting and then reopens this menu, so the item lore
                    // is rebuilt with the new value.
                    this.settings.setGateOptionEnabled(enabled);
                    this.open();
                    if(flags != null) {
                        return;
                    }
                }
                // falls through
                case 11:
                    (new IGCListSelector(this.getPlugin(), this.getPlayer(), this, texts[14], Arrays.asList(CrateAnimationType.values()), XMaterial.PAPER, 1, null)).open();
                    // The selector just opened is given this menu as parent, texts[14] as its
                    // input id (the key handleInput checks), and every CrateAnimationType shown on
                    // paper items.
                    if(flags != null) {
                        return;
                    }
                    // falls through
                case 15: {
                    boolean enabled = this.settings.isPowderOptionEnabled();
                    if(flags != null) {
                        enabled = !enabled;
                    }

                    this.settings.setPowderOptionEnabled(enabled);
                    this.open();
                    return;
                }
                default:
                    return;
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public boolean handleInput(String inputId, String value) {
        try {
            int[] flags = IGCMenuCrate.getFlags();
            // The id match ignores case. Without flags, the method reports only whether the id
            // matched and changes nothing.
            boolean matches = inputId.equalsIgnoreCase(texts[14]);
            if(flags == null) {
                return matches;
            }

            if(matches) {
                try {
                    // The value is first checked against each type's toString, ignoring case, and
                    // then converted with valueOf on its upper-case form. If anything in this
                    // block throws, the player is sent the value and the full list of types. A
                    // value that matches no type returns false without a message.
                    if(Arrays.stream(CrateAnimationType.values()).anyMatch((candidate) -> {
                        return candidate.toString().equalsIgnoreCase(value);
                    })) {
                        CrateAnimationType type = CrateAnimationType.valueOf(value.toUpperCase());
                        this.settings.setAnimationType(type);
                        ChatUtils.sendInfoMessage(this.getPlayer(), texts[12] + value);
                        return true;
                    }
                } catch (Exception ex) {
                    ChatUtils.sendPrefixedMessage(this.getPlayer(), value + texts[1] + Arrays.toString(CrateAnimationType.values()));
                }
            }

            return false;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // Decodes the text table, which is packed in two parts with different keys
    static {
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 62;
        int pos = -1;

        // The table is filled in two parts. Chunks of the first packed string start at length 62
        // and are decoded with key 9. Once that string runs out, a second one is read the same way
        // starting at length 16, with key 35. part stays -1 for the first string and is 0 for the
        // second, which picks the branch that stores each text into the fifteen slots.
        decoding:
        while(true) {
            int key = 9;
            String chunk = packed.substring(++pos, pos + chunkLength);
            int part = -1;

            while(true) {
                String text = decode(key, toChars(chunk));
                switch(part) {
                    case 0:
                        decoded[count++] = text;
                        if((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }

                        break decoding;
                    default:
                        decoded[count++] = text;
                        if((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue decoding;
                        }

                        packed = "";
                        packedLength = packed.length();
                        chunkLength = 16;
                        pos = -1;
                        break;
                }

                key = 35;
                chunk = packed.substring(++pos, pos + chunkLength);
                part = 0;
            }
        }

        texts = decoded;
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T)cause;
    }
}
