/*
 * Collects one line of chat input from a player for an IGCMenu. Creating an instance registers it
 * on the menu and at once prints a chat prompt built from a static message table plus the title,
 * description and optional default value. Text later given to handleInput either closes the prompt
 * early when it matches one fixed table entry, or goes to the menu's handler keyed by the title,
 * and the menu reopens only when that handler accepts it. The static initializer builds the
 * message table once by XOR-decoding blocks of characters.
 */
package me.PM2.customcrates.interfaces.igc.inputmenus;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class InputMenu {

    private SpecializedCrates plugin;
    private Player player;
    private IGCMenu menu;
    private String title;
    private String defaultValue;
    private String description;
    private boolean allowEmpty;
    /**
     * Held as a plain Object; handleInput only compares it by identity against String.class.
     */
    private Object inputType;

    /**
     * Set to 47 by the static initializer and read through getKey and getKeyOffset.
     */
    private static int offset;


    public InputMenu(SpecializedCrates plugin, Player player, String title, String description, Object inputType,  IGCMenu menu) {
        this(plugin, player, title, description, "", inputType, menu, false);
    }

    public InputMenu(SpecializedCrates plugin, Player player, String title, String description, Object inputType, IGCMenu menu, boolean allowEmpty) {
        this(plugin, player, title, description, "", inputType, menu, allowEmpty);
    }

    public InputMenu(SpecializedCrates plugin, Player player, String title, String description, String defaultValue, Object inputType, IGCMenu menu) {
        this(plugin, player, title, description, defaultValue, inputType, menu, false);
    }

    /**
     * Registers this prompt on the menu before printing it, so the menu holds the link that sends
     * later input here; the other constructors all delegate here, using an empty default and
     * allowEmpty false where omitted.
     */
    public InputMenu(SpecializedCrates plugin, Player player, String title, String description, String defaultValue, Object inputType, IGCMenu menu, boolean allowEmpty) {
        this.player = player;
        this.plugin = plugin;
        this.title = title;
        this.description = description;
        this.menu = menu;
        this.defaultValue = defaultValue;
        this.inputType = inputType;
        this.allowEmpty = allowEmpty;
        menu.setInputMenu(this);
        showPrompt();
    }

    private void showPrompt() {
        // Closing the inventory makes the chat prompt visible, and the 20 blank lines push earlier
        // chat out of view.
        player.closeInventory();
        for (int i = 0; i < 20; i++) {
            ChatUtils.sendColored(player, "");
        }
        ChatUtils.sendColored(player, messages[1]);
        ChatUtils.sendColored(player, messages[5] + title + messages[0]);
        ChatUtils.sendColored(player, messages[4] + description);
        if (!defaultValue.equalsIgnoreCase(""))
            ChatUtils.sendColored(player, messages[6] + defaultValue);
        ChatUtils.sendColored(player, messages[1]);
        ChatUtils.sendColored(player, messages[2]);
        ChatUtils.sendColored(player, messages[3]);

    }

    public void handleInput(String input) {
        boolean success = false;

        // Color codes are stripped unless the expected type is String.class and empty input is
        // disallowed, so those plain-string prompts keep the raw text.
        if (inputType != String.class || allowEmpty)
            input = ChatUtils.stripColorCodes(input);
        // Input that matches table entry 7, ignoring case, closes the prompt without reaching the
        // menu.
        if (input.equalsIgnoreCase(messages[7])) {
            scheduleClose();
            return;
        }

        success = menu.handleInput(title, input);

        // A rejected value leaves this prompt registered on the menu, so the player can send
        // another line.
        if (!success)
            return;

        scheduleClose();
    }

    /**
     * Deferred one tick through the Bukkit scheduler; the menu is reopened first and its link to
     * this prompt is cleared afterwards.
     */
    public void scheduleClose() {
        Bukkit.getScheduler().runTaskLater(getPlugin(), () -> {
            menu.open();
            menu.setInputMenu(null);
        }, 1L);
    }

    public SpecializedCrates getPlugin() {
        return plugin;
    }

    public void setPlugin(SpecializedCrates plugin) {
        this.plugin = plugin;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public IGCMenu getMenu() {
        return menu;
    }

    public void setMenu(IGCMenu menu) {
        this.menu = menu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getInputType() {
        return inputType;
    }

    public void setInputType(Object inputType) {
        this.inputType = inputType;
    }

    public static void setKey(int keys) {
        InputMenu.offset = keys;
    }

    public static int getKey() {
        return offset;
    }

    /**
     * Returns 75 only while the key is 0; once the static initializer sets it to 47, this returns
     * 0.
     */
    public static int getKeyOffset() {
        if (getKey() != 0)
            return 0;
        else
            return 75;
    }

    /**
     * For a one-character string, that character is XORed with 0x74 first; longer strings come
     * back unchanged as an array.
     */
    private static char[] toDecodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            char c0 = chars[0];
            c0 = (char)(c0 ^ (char)0x74);
            chars[0] = c0;
        }
        return chars;
    }

    /**
     * Each character is XORed with keyVal and with a mask chosen by its index modulo 7, so index 8
     * uses 124; the result is interned.
     */
    private static String decode(int keyVal, char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            int char_mask;
            switch (i % 7) {
                case 0: char_mask = 105; break;
                case 1: char_mask = 124; break;
                case 2: char_mask = 101; break;
                case 3: char_mask = 20; break;
                case 4: char_mask = 21; break;
                case 5: char_mask = 103; break;
                default: char_mask = 116; break;
            }
            chars[i] = (char)((int)chars[i] ^ keyVal ^ char_mask);
        }
        return new String(chars).intern();
    }
    
    private static final String[] messages;
    static {
        setKey(47);
        // decodes the message table from two length-prefixed sources
        String[] strs = new String[8];
        int index = 0;
        int key = -1;
        int mode = -1;
        int keyVal = 54;
        int blockSize = (char)9;
        String src = "";
        int srcLen = src.length();
        // Each pass decodes and stores blockSize chars after the cursor, then reads the next
        // block's length from the char right after them; the first time a source runs out, the
        // loop switches to a second source with key 44 and block size 2, and the second time it
        // ends.
        while (true) {
            key++;
            String el = src.substring (key, key + blockSize);
            el = decode (keyVal, toDecodeChars (el));
            strs[index++] = el;
            key += blockSize;
            if (key < srcLen) {
                blockSize = src.charAt (key);
                continue;
            }
            if (mode == 0)
                break;
            mode = 0;
            key = -1;
            src = "";
            srcLen = src.length();
            blockSize = (char)2;
            keyVal = 44;
        }
        messages = strs;
    }
}
