/*
 * Shows on-screen titles, subtitles and display timings to players by building server packet
 * objects through reflection, but only on servers at most at 1.18 R2; on newer versions every send
 * and clear method does nothing. The reflection handles are static, resolved by the first
 * constructed instance and then shared by every instance. Each send method unwraps the Bukkit
 * player to its server handle, reads that handle's connection, picks an action constant from the
 * enum by index, constructs a packet and invokes the send method. Exceptions are printed and never
 * propagated. showTo sends a reset, optional timings, an optional subtitle and then the title, in
 * that order.
 */
package me.PM2.customcrates.crates.options.actions.title;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.ReflectionUtilities;
import me.PM2.customcrates.utils.ReflectionUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Instance fields hold the text, colours and timings for one title; the static fields below are
 * shared reflection state.
 */
public class TitleV1_11 implements Title {
    /**
     * Doubles as the "already resolved" flag: initReflection returns early when it is set, and the
     * send methods return early while it is null.
     */
    private static Class<?> packetClass;
    private static Class<?> actionEnumClass;
    private static Class<?> chatComponentClass;
    private static Class<?> chatComponentBaseClass;
    private static Field playerConnectionField;
    private static Method sendPacketMethod;
    /**
     * Name table indexed by initReflection when looking up classes, fields and methods; it is
     * filled once by the static block below.
     */
    private final static String[] reflectionNames;

    // Decodes the name table from two packed strings made of length-prefixed chunks
    static {
        // The count index continues across both loops, so the second packed string's entries land
        // right after the first's in the 13-slot table.
        String[] decoded = new String[13];
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        // The char literal is used as a number: the length of the first chunk. Each later chunk's
        // length is read from the single char just before that chunk, and index steps past that
        // prefix char.
        char chunkLength = '@';
        int index = 0;
        while (true) {
            decoded[count++] = decryptString(64, toCharArray(packed.substring(index, index + chunkLength)));
            index += chunkLength;
            // Decoding stops when the index reaches or passes the end of the packed string.
            if (index >= packedLength) break;
            chunkLength = packed.charAt(index);
            index++;
        }

        packed = "";
        packedLength = packed.length();
        chunkLength = '\u0010';
        index = 0;
        while (true) {
            // Same chunk layout as the first loop, but decoded with a different key and a
            // different first chunk length.
            decoded[count++] = decryptString(11, toCharArray(packed.substring(index, index + chunkLength)));
            index += chunkLength;
            if (index >= packedLength) break;
            chunkLength = packed.charAt(index);
            index++;
        }

        reflectionNames = decoded;
    }

    /**
     * Returns the chunk's chars; a chunk shorter than two chars also has its first char XORed with
     * a fixed value before decryptString sees it.
     */
    private static char[] toCharArray(String s) {
        char[] chars = s.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 66;
        }

        return chars;
    }

    /**
     * XORs each char in place with key ^ j, where j depends on the position mod 7, and interns the
     * result. For example, position 9 gives 9 % 7 = 2, so j = 117, and position 6 hits no case, so
     * j keeps its default.
     */
    private static String decryptString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];

            int j = 66;
            switch (i % 7) {
                case 0: j = 112; break;
                case 1: j = 112; break;
                case 2: j = 117; break;
                case 3: j = 53; break;
                case 4: j = 30; break;
                case 5: j = 5; break;
            }

            chars[i] = (char)(c ^ (key ^ j));
        }

        return new String(chars).intern();
    }

    private String title;
    private ChatColor titleColor;
    private String subtitle;
    private ChatColor subtitleColor;
    /**
     * -1 means unset; showTo and sendTimings send no timing packet unless all three timings differ
     * from -1.
     */
    private int fadeIn;
    private int stay;
    private int fadeOut;
    /**
     * False means the three timings are in seconds and are multiplied by 20 before sending; true
     * sends them unchanged as ticks.
     */
    private boolean ticks;


    /**
     * Empty title and subtitle with all timings -1, so showTo would send no timing packet.
     */
    public TitleV1_11() {
        this("", "");
    }

    public TitleV1_11(String title) {
        this(title, "");
    }

    public TitleV1_11(String title, String subtitle) {
        this(title, subtitle, -1, -1, -1);
    }

    /**
     * Colours default to white and timings to seconds. initReflection runs at the end of every
     * constructor, but the static handles are only resolved once.
     */
    public TitleV1_11(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this.titleColor = ChatColor.WHITE;
        this.subtitleColor = ChatColor.WHITE;
        this.ticks = false;

        this.title = title;
        this.subtitle = subtitle;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;

        initReflection();
    }
    /**
     * Copies every setting through the other title's getters, overwriting the white and seconds
     * defaults set just before.
     */
    public TitleV1_11(TitleV1_11 title) {
        this.titleColor = ChatColor.WHITE;
        this.subtitleColor = ChatColor.WHITE;
        this.ticks = false;

        this.title = title.getTitle();
        this.subtitle = title.getSubtitle();
        this.titleColor = title.getTitleColor();
        this.subtitleColor = title.getSubtitleColor();
        this.fadeIn = title.getFadeIn();
        this.fadeOut = title.getFadeOut();
        this.stay = title.getStay();
        this.ticks = title.hasTimingsInTicks();

        initReflection();
    }
    /**
     * On servers at most at 1.18 R2, resolves the packet, action enum and chat component classes,
     * the player's connection field and the send method. Through 1.18 R1 the first three are found
     * as versioned server classes; on 1.18 R2 they are loaded by Class.forName under other names.
     * The field and method names also depend on the version, and from 1.18 R1 the method is looked
     * up together with a parameter type. Any exception is printed and the constructor still
     * completes.
     */
    private void initReflection() {
        try {
            if (MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R2)) {
                if (packetClass != null) return;

                TitleV1_11.packetClass = MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R1) ? ReflectionUtilities.findVersionedNmsClass(reflectionNames[1]) : Class.forName(reflectionNames[2]);
                TitleV1_11.actionEnumClass = MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R1) ? ReflectionUtilities.findVersionedNmsClass(reflectionNames[3]) : Class.forName(reflectionNames[0]);
                TitleV1_11.chatComponentBaseClass = MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R1) ? ReflectionUtilities.findVersionedNmsClass(reflectionNames[4]) : Class.forName(reflectionNames[12]);
                TitleV1_11.chatComponentClass = ReflectionUtilities.findVersionedNmsClass(reflectionNames[5]);

                Class<?> playerClass = ReflectionUtilities.findVersionedNmsClass(reflectionNames[6]);
                Class<?> connectionClass = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R1) ? ReflectionUtils.resolveClass(reflectionNames[8], reflectionNames[7]) : ReflectionUtilities.findVersionedNmsClass(reflectionNames[7]);
                TitleV1_11.playerConnectionField = ReflectionUtilities.findField(playerClass, MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1) ? "" : reflectionNames[11]);
                TitleV1_11.sendPacketMethod = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_18_R1) ? ReflectionUtilities.findMethod(connectionClass, "", Class.forName(reflectionNames[9])) : ReflectionUtilities.findMethod(connectionClass, reflectionNames[10]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setTimingsToTicks() {
        this.ticks = true;
    }

    @Override
    public void setTimingsToSeconds() {
        this.ticks = false;
    }

    /**
     * Resets the player's title first (action index 5). It then builds the timing packet (action
     * index 3, null text) and sends it only when no timing is -1. The subtitle goes only when it
     * is non-empty, and the title is always sent last. A null subtitle throws inside equals, and
     * that exception is caught and printed before the title is sent.
     */
    @Override
    public void showTo(Player player) {
        try {
            if (MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R2)) {
                if (packetClass == null) return;

                clearTitle(player);

                Object nmsPlayer = ReflectionUtilities.getHandle(player);
                Object connection = playerConnectionField.get(nmsPlayer);

                Object[] actions = actionEnumClass.getEnumConstants();

                Constructor<?> packetConstructor = packetClass.getConstructor(actionEnumClass, chatComponentBaseClass, int.class, int.class, int.class);
                // In seconds mode, fadeIn 2, stay 3 and fadeOut 1 become 40, 60 and 20 ticks; the
                // packet is built even when the check below ends up not sending it.
                Object packet = packetConstructor.newInstance(
                    actions[3],
                    null,
                    fadeIn * (ticks ? 1 : 20),
                    stay * (ticks ? 1 : 20),
                    fadeOut * (ticks ? 1 : 20)
                );

                if (fadeIn != -1 && fadeOut != -1 && stay != -1) {
                    sendPacketMethod.invoke(connection, packet);
                }

                if (!subtitle.equals("")) {
                    // The colour's string form is prefixed to the colorized text, so the colour
                    // applies from the first character unless the text overrides it.
                    Object chatComponent = chatComponentClass.getConstructor(String.class).newInstance(subtitleColor + ChatUtils.colorize(subtitle));
                    Object subtitlePacket = packetClass.getConstructor(actionEnumClass, chatComponentBaseClass).newInstance(actions[1], chatComponent);
                    sendPacketMethod.invoke(connection, subtitlePacket);
                }

                Object chatComponent = chatComponentClass.getConstructor(String.class).newInstance(titleColor + ChatUtils.colorize(title));
                Object titlePacket = packetClass.getConstructor(actionEnumClass, chatComponentBaseClass).newInstance(actions[0],chatComponent);

                sendPacketMethod.invoke(connection,titlePacket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the timing packet, with the same tick conversion as showTo and no reset. It
     * returns without sending if fadeIn or fadeOut is -1, and also if stay is -1.
     */
    @Override
    public void sendTimings(Player player) {
        try {
            if (MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R2)) {
                if (packetClass == null) return;

                Object nmsPlayer = ReflectionUtilities.getHandle(player);
                Object connection = playerConnectionField.get(nmsPlayer);

                Object[] actions = actionEnumClass.getEnumConstants();

                Constructor<?> packetConstructor = packetClass.getConstructor(actionEnumClass, chatComponentBaseClass, int.class, int.class, int.class);
                Object packet = packetConstructor.newInstance(
                        actions[3],
                        null,
                        fadeIn * (ticks ? 1 : 20),
                        stay * (ticks ? 1 : 20),
                        fadeOut * (ticks ? 1 : 20)
                );

                boolean useTimes = fadeIn != -1 && fadeOut != -1;
                boolean useStay =  stay != -1;

                if (!useTimes) return;
                if (!useStay) return;

                sendPacketMethod.invoke(connection, packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the title packet (action index 0), with no reset and no timing packet, so the
     * client's current timings apply.
     */
    @Override
    public void sendTitle(Player player) {
        try {
            if (MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R2)) {
                if (packetClass == null) return;

                Object nmsPlayer = ReflectionUtilities.getHandle(player);
                Object connection = playerConnectionField.get(nmsPlayer);

                Object[] actions = actionEnumClass.getEnumConstants();

                Object chatComponent = chatComponentClass.getConstructor(String.class).newInstance(titleColor + ChatUtils.colorize(title));
                Object packet = packetClass.getConstructor(actionEnumClass, chatComponentBaseClass).newInstance(actions[0],chatComponent);

                sendPacketMethod.invoke(connection, packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the subtitle packet (action index 1). Unlike showTo, it sends even when the
     * subtitle is empty.
     */
    @Override
    public void sendSubtitle(Player player) {
        try {
            if (MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R2)) {
                if (packetClass == null) return;

                Object nmsPlayer = ReflectionUtilities.getHandle(player);
                Object connection = playerConnectionField.get(nmsPlayer);

                Object[] actions = actionEnumClass.getEnumConstants();

                Object chatComponent = chatComponentClass.getConstructor(String.class).newInstance(subtitleColor + ChatUtils.colorize(subtitle));
                Object packet = packetClass.getConstructor(actionEnumClass, chatComponentBaseClass).newInstance(actions[1], chatComponent);

                sendPacketMethod.invoke(connection, packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each online player gets the full showTo sequence: reset, timings, subtitle, then title.
     */
    @Override
    public void broadcast() {
        for (Player player: Bukkit.getOnlinePlayers()) {
            showTo(player);
        }
    }

    /**
     * Sends action index 4 with null text. It has no packetClass check, so if the handles were
     * never resolved the resulting exception is caught and printed.
     */
    @Override
    public void clearFor(Player player) {
        try {
            if (MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R2)) {
                Object nmsPlayer = ReflectionUtilities.getHandle(player);
                Object connection = playerConnectionField.get(nmsPlayer);

                Object[] actions = actionEnumClass.getEnumConstants();

                Object packet =  packetClass.getConstructor(actionEnumClass, chatComponentBaseClass).newInstance(actions[4],null);

                sendPacketMethod.invoke(connection, packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends action index 5 with null text. showTo calls it before each display so earlier title
     * state does not carry over.
     */
    public void clearTitle(Player player) {
        try {
            if (MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_18_R2)) {
                Object nmsPlayer = ReflectionUtilities.getHandle(player);
                Object connection = playerConnectionField.get(nmsPlayer);

                Object[] actions = actionEnumClass.getEnumConstants();

                Object packet =  packetClass.getConstructor(actionEnumClass, chatComponentBaseClass).newInstance(actions[5],null);

                sendPacketMethod.invoke(connection, packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChatColor getTitleColor() {
        return titleColor;
    }

    @Override
    public void setTitleColor(ChatColor titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    public ChatColor getSubtitleColor() {
        return subtitleColor;
    }

    @Override
    public void setSubtitleColor(ChatColor subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    @Override
    public int getFadeIn() {
        return fadeIn;
    }

    @Override
    public void setFadeIn(int fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public int getFadeOut() {
        return fadeOut;
    }

    @Override
    public void setFadeOut(int fadeOut) {
        this.fadeOut = fadeOut;
    }

    @Override
    public int getStay() {
        return stay;
    }

    @Override
    public void setStay(int stay) {
        this.stay = stay;
    }

    /**
     * Reports the unit flag that showTo and sendTimings use to choose between multiplying the
     * timings by 1 or by 20.
     */
    @Override
    public boolean hasTimingsInTicks() {
        return ticks;
    }
}
