/*
 * Provides the in-game editing menu for a single crate. buildInventory lays out its buttons in a
 * 45-slot inventory for ordinary crates or a 36-slot one for multi crates. onClick maps each
 * clicked slot to an action: saving, two-step deletion, renaming, reloading, running a command, or
 * opening a sub-menu. handleInput receives the text typed into the rename prompt. All three share
 * the inherited crate and settings fields. Every label, lore line, command prefix, input id and
 * pattern comes from the STRINGS table, which the static initializer fills once by index.
 */
package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.ObtainType;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.buttons.IGCButtonType;
import me.PM2.customcrates.interfaces.igc.crates.previeweditor.IGCCratePreviewOrRewardMenu;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCCratesMain extends IGCMenuCrate {
    /**
     * Holds 72 entries, and every member of the class reads its text from here by fixed index, so
     * reordering entries changes what each button shows or does.
     */
    private static final String[] STRINGS;

    // Decodes the encoded text table, first part with key 65, second part with key 85
    static {
        String[] decoded = new String[72];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Each chunk's length is stored in the character just before it. With the starting length
        // of 30, the first chunk is characters 0 to 29, position then becomes 30, the character
        // there gives the next length, and the next chunk starts at 31 because of the
        // pre-increment.
        char chunkLength = '\u001e';
        int position = -1;
        int key = 65;
        boolean secondPart = false;
        while (true) {
            position++;
            decoded[count++] = decode(key, toChars(data.substring(position, position + chunkLength)));
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // When the first data string runs out, the loop resets its state for the second part
            // with a starting length of 10. The flag makes running out a second time end the loop.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\n';
            position = -1;
            key = 85;
            secondPart = true;
        }
        STRINGS = decoded;
    }

    /**
     * The BACK button slot is 27 or 36, the same slot where buildInventory puts the exit button.
     * Settings are copied from the crate only when the superclass has left them null.
     */
    public IGCCratesMain(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate) {
        super(plugin, player, previousMenu, STRINGS[39] + crate.getName(), crate, new IGCButtonType[]{IGCButtonType.BACK}, new int[]{crate.isMultiCrate()?27:36});
        if (this.settings == null) this.settings = crate.getSettings();
    }

    @Override
    public void buildInventory() {
        // Switching to 36 slots for multi crates drops the bottom row, so the exit and mine
        // buttons move up by 9 (36 to 27, 44 to 35), and onClick uses the same offsets.
        InventoryBuilder inventoryBuilder = createInventory((!crate.isMultiCrate())?45:36);
        inventoryBuilder.setItem(0, IGCDefaultItems.SAVE_ONLY_BUTTON.getItemBuilder());
        inventoryBuilder.setItem(9, IGCDefaultItems.RELOAD_BUTTON.getItemBuilder());
        inventoryBuilder.setItem(crate.isMultiCrate()?27:36, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());

        inventoryBuilder.setItem(3, new ItemBuilder(XMaterial.RED_DYE).setDisplayName(STRINGS[45]).setLore(STRINGS[68]).addLore(STRINGS[11]).addLore("").addLore(STRINGS[63]).addLore(STRINGS[0]).addLore(STRINGS[54]));
        inventoryBuilder.setItem(4, new ItemBuilder(XMaterial.WRITABLE_BOOK).setDisplayName(STRINGS[17]).addLore(STRINGS[34]).addLore(STRINGS[15]+ getCrate().getName()).addLore("").addAutomaticLore(STRINGS[64], 30, STRINGS[44]));
        inventoryBuilder.setItem(8, new ItemBuilder(XMaterial.RED_CARPET).setDisplayName(STRINGS[20]).setLore(STRINGS[59]).addLore(STRINGS[32]+crate.getName()).addLore("").addLore(STRINGS[6]).addLore(STRINGS[13]).addLore(STRINGS[7]));
        int placedCount = crate.getSettings().getCrateCounter().getCount();
        // The title shows one text when no crates are counted and another for any other count, and
        // the raw count is appended to the lore.
        inventoryBuilder.setItem(5, new ItemBuilder(XMaterial.REDSTONE_BLOCK).setDisplayName(placedCount==0?STRINGS[47]:STRINGS[18]).addLore(STRINGS[10]+ placedCount));
        inventoryBuilder.setItem(10, new ItemBuilder(XMaterial.STONE_BUTTON).setDisplayName(STRINGS[57]).setLore(STRINGS[43]).addLore(STRINGS[41]).addLore(STRINGS[27]).addLore(STRINGS[70]));
        inventoryBuilder.setItem(16, new ItemBuilder(XMaterial.NETHER_STAR).setDisplayName(STRINGS[35]).setLore(STRINGS[30]).addLore(STRINGS[58]));
        inventoryBuilder.setItem(21, new ItemBuilder(XMaterial.BOOK).setDisplayName(STRINGS[48]).setLore(STRINGS[16]));
        inventoryBuilder.setItem(23, new ItemBuilder(XMaterial.NOTE_BLOCK).setDisplayName(STRINGS[2]).addAutomaticLore(STRINGS[15], 30, crate.isMultiCrate()?STRINGS[21]:STRINGS[52]));
        // Slots 28 and 40 are filled only for ordinary crates, and onClick ignores clicks there
        // for multi crates. Slot 34 gets a different button depending on the crate type.
        if (!crate.isMultiCrate()){
            inventoryBuilder.setItem(28, new ItemBuilder(XMaterial.FIREWORK_ROCKET).setDisplayName(STRINGS[29]).setLore(STRINGS[28]));
            inventoryBuilder.setItem(34, new ItemBuilder(XMaterial.PAPER).setDisplayName(STRINGS[46]).setLore(STRINGS[22]).addLore(STRINGS[71]).addLore(STRINGS[24]));
            inventoryBuilder.setItem(40, new ItemBuilder(XMaterial.LIGHT_BLUE_DYE).setDisplayName(STRINGS[36]).addAutomaticLore(STRINGS[15], 30, STRINGS[8]));
        } else {
            inventoryBuilder.setItem(34, new ItemBuilder(XMaterial.LADDER).setDisplayName(STRINGS[26]).setLore(STRINGS[50]).addLore(STRINGS[61]));
        }
        // Defaulting to STATIC writes into the settings object itself. It also keeps the equals
        // call below, and the slot 35/44 check in onClick, from hitting a null.
        if (this.settings.getObtainType()== null) this.settings.setObtainType(ObtainType.STATIC);
        if (settings.getObtainType().equals(ObtainType.LUCKYCHEST)) inventoryBuilder.setItem(crate.isMultiCrate()?35:44, new ItemBuilder(XMaterial.ENDER_CHEST).setDisplayName(STRINGS[3]).setLore(STRINGS[31]).addLore(STRINGS[5]));
        openAndTrack(inventoryBuilder);
    }

    @Override
    public void onClick(int clickedSlot, ClickType clickType) {
        // Multi crates have no fireworks and holograms buttons
        if (crate.isMultiCrate() && (clickedSlot == 28 || clickedSlot == 40)) return;
        switch (clickedSlot){
            case 0: {
                // For ordinary crates, saving is refused while the reward list is null or empty:
                // slot 0 is relabelled in place and nothing is written. Multi crates skip this
                // check.
                if (!crate.isMultiCrate() && (settings.getRewardSettings().getCrateRewards()==null || settings.getRewardSettings().getCrateRewards().size()==0)){
                    getInventoryBuilder().setItem(clickedSlot, new ItemBuilder(getInventoryBuilder().getInventory().getItem(clickedSlot)).setDisplayName(STRINGS[4]).setLore(STRINGS[60]));
                    break;
                }
                // A failing saveAll is caught, its stack trace printed and an error sent to the
                // player, and the menu stays open.
                try {
                    crate.getSettings().saveAll();
                    ChatUtils.sendSuccessMessage(getPlayer(), STRINGS[38]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ChatUtils.sendErrorMessage(getPlayer(), STRINGS[53]);
                }
                break;
            }
            case 3: {
                // Deletion takes two clicks, driven by the button's current name with colour codes
                // stripped. When the name equals STRINGS[19], the button is only replaced. Any
                // other name closes the inventory and deletes the crate.
                String name = ChatUtils.stripColorCodes(getInventoryBuilder().getInventory().getItem(3).getItemMeta().getDisplayName());
                if (name.equalsIgnoreCase(STRINGS[19])){
                    getInventoryBuilder().setItem(3, new ItemBuilder(XMaterial.RED_DYE).setDisplayName(STRINGS[37]).setLore(STRINGS[67]));
                    break;
                }
                getPlayer().closeInventory();
                ChatUtils.sendErrorMessage(getPlayer(), STRINGS[9]);
                // The display name is read before delete() so the success message can still
                // include it.
                name = crate.getDisplayName();
                crate.delete();
                ChatUtils.sendSuccessMessage(getPlayer(), STRINGS[42]+name);
                break;
            }
            case 4: {
                // The value the player enters comes back through handleInput on this menu, which
                // is passed as the callback.
                new InputMenu(getPlugin(), getPlayer(), STRINGS[66], crate.getName(), STRINGS[1], String.class,this, true);
                break;
            }
            case 5: {
                getPlayer().closeInventory();
                // The inventory is closed first, then the command built from STRINGS[23] and the
                // crate name runs as the player.
                getPlayer().performCommand(STRINGS[23]+ crate.getName());
                break;
            }
            case 8:{
                // Unlike slot 5, this sends the text as if the player typed it and leaves the menu
                // open.
                getPlayer().chat(STRINGS[25]+ this.crate.getName());
                break;
            }
            case 9 : {
                reload();
                break;
            }
            case 10:{
                new IGCCratesEssentials(getPlugin(), getPlayer(), this, crate).open();
                break;
            }
            case 16:{
                // Ordinary crates get the extra tag STRINGS[14]. The target menu is built before
                // the tier selector and handed to it with an empty string argument.
                Set<String> tags = new HashSet();
                tags.add(STRINGS[56]);
                if (!crate.isMultiCrate()) tags.add(STRINGS[14]);
                new IGCTierSelector(getPlugin(), getPlayer(), this, this.crate, tags, new IGCCrateParticles(getPlugin(), getPlayer(), this, this.crate, "")).open();
                break;
            }
            case 21: {
                new IGCCrateHolograms(getPlugin(), getPlayer(), this, this.crate).open();
                break;
            }
            case 23: {
                Set<String> tags = new HashSet<String>();
                tags.add(STRINGS[14]);
                new IGCTierSelector(getPlugin(), getPlayer(), this, this.crate, tags, new IGCCrateSounds(getPlugin(), getPlayer(), this, this.crate, "")).open();
                break;
            }
            case 28: {
                Set<String> tags = new HashSet<String>();
                tags.add(STRINGS[14]);
                new IGCTierSelector(getPlugin(), getPlayer(), this, this.crate, tags, new IGCCrateFireworks(getPlugin(), getPlayer(), this, this.crate,"")).open();
                break;
            }
            case 34: {
                // For multi crates, slot 34 opens the multi-crate editor instead of the tier
                // selector.
                if (this.crate.isMultiCrate()) {
                    new IGCMultiCrateMain(getPlugin(), getPlayer(), this, this.crate).open();
                    break;
                }
                Set<String> tags = new HashSet<String>();
                tags.add(STRINGS[12]);
                new IGCTierSelector(getPlugin(), getPlayer(), this, this.crate, tags, new IGCCrateActions(getPlugin(), getPlayer(), this, this.crate, "")).open();
                break;
            }
            case 40: {
                new IGCCratePreviewOrRewardMenu(getPlugin(), getPlayer(), crate, this).open();
                break;
            }
            case 35:
            case 44: {
                // Both slots share one case, but only the slot that matches the crate type opens
                // IGCMineCrate, and only for LUCKYCHEST. An ordinary crate's slot 35 does nothing.
                // This relies on buildInventory having already replaced a null obtain type.
                if (clickedSlot == (crate.isMultiCrate()?35:44) && settings.getObtainType().equals(ObtainType.LUCKYCHEST)) new IGCMineCrate(getPlugin(), getPlayer(), this, this.crate).open();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean handleInput(String inputId, String inputValue) {
        // Returns true only after a successful rename. A failed pattern check or a failed rename
        // sends an error and returns false, and so does any other input id.
        if (inputId.equalsIgnoreCase(STRINGS[65])){
            // The pattern is compiled on every call, and matches() requires the whole input to fit
            // it, not just a part.
            if (Pattern.compile(STRINGS[40]).matcher(inputValue).matches()){
                if(crate.rename(inputValue)) {
                    ChatUtils.sendSuccessMessage(getPlayer(), STRINGS[49]+crate.getName()+STRINGS[55] +inputValue);
                    ChatUtils.sendInfoMessage(getPlayer(), STRINGS[33]);
                    return true;
                }
                else ChatUtils.sendErrorMessage(getPlayer(), STRINGS[62]+inputValue+STRINGS[51]);
                return false;
            } else
                ChatUtils.sendErrorMessage(getPlayer(), inputValue+STRINGS[69]);
            return false;
        }
        return false;
    }

    /**
     * Copies the text into a new array. Arrays shorter than two characters have their first
     * character XORed with 0x6b before the main pass.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6b;
        }
        return chars;
    }

    /**
     * XORs each character with key ^ mask, where the mask cycles through seven values by index %
     * 7. At index 8 with key 65, 8 % 7 = 1 gives mask 98, and 65 ^ 98 = 35, so that character is
     * XORed with 35. The result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 53;
                    break;
                case 4:
                    mask = 12;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
