package me.PM2.customcrates.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.externalhooks.PlaceHolderAPIHandler;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatUtils
{
    public static boolean placeholderApiEnabled;
    public static final char SECTION_SIGN = '§';
    private static final String[] strings;
    
    static {
        // Decodes the packed string table: two blocks, each a run of length-prefixed chunks.
        final String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int key = 74;
        boolean secondBlock = false;
        int index = -1;
        while (true) {
            index++;
            final String chunk = packed.substring(index, index + chunkLength);
            decoded[count++] = decodeChunk(key, prepareChunk(chunk));
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000b';
            key = 114;
            index = -1;
        }
        strings = decoded;
        placeholderApiEnabled = false;
    }
    
    // Flag read by the code to steer its branches; null gives the real behaviour.
    private static int[] flags;
    
    public static int[] getFlags() {
        return ChatUtils.flags;
    }
    
    public ChatUtils(final boolean placeholderApiEnabled) {
        super();
        ChatUtils.placeholderApiEnabled = placeholderApiEnabled;
    }
    
    public static void sendConsoleMessages(final String[] array) {
        Bukkit.getLogger().info(ChatUtils.strings[10]);
        for (final String s : array) {
            Bukkit.getServer().getConsoleSender().sendMessage(colorize(s));
        }
        Bukkit.getLogger().info(ChatUtils.strings[10]);
    }
    
    public static void logToConsole(String message) {
        if (message == null) {
            message = "";
        }
        Bukkit.getServer().getConsoleSender().sendMessage(colorize(String.valueOf(ChatUtils.strings[11]) + message));
    }
    
    public static void sendFormattedToConsole(final String s, final String s2, final String s3) {
        sendConsoleMessages(new String[] { String.valueOf(ChatUtils.strings[7]) + s2 + ChatUtils.strings[6] + s + ChatUtils.strings[5] + s3 });
    }
    
    public static String translateForPlayer(final SpecializedCrates specializedCrates, final Player player, final String s) {
        if (specializedCrates.hasPlaceholderSupport()) {
            return colorize(PlaceHolderAPIHandler.setPlaceholders(player, s));
        }
        return colorize(s);
    }
    
    public static void sendColored(final Player player, final String s) {
        player.sendMessage(colorize(ChatUtils.placeholderApiEnabled ? PlaceHolderAPIHandler.setPlaceholders(player, s) : s));
    }
    
    public static void sendColored(final CommandSender commandSender, final String s) {
        commandSender.sendMessage(colorize(s));
    }
    
    public static void sendPrefixedMessage(final CommandSender commandSender, final String s) {
        sendColored(commandSender, String.valueOf(ChatUtils.strings[12]) + s);
    }
    
    public static void sendInfoMessage(final Player player, final String s) {
        sendColored(player, String.valueOf(ChatUtils.strings[2]) + s);
    }
    
    public static void sendErrorMessage(final Player player, final String s) {
        sendColored(player, String.valueOf(ChatUtils.strings[13]) + s);
    }
    
    public static void sendSuccessMessage(final Player player, final String s) {
        sendColored(player, String.valueOf(ChatUtils.strings[14]) + s);
    }
    
    public static String colorize(String text) {
        if (text.contains("")) {
            text = text.replaceAll("", "");
        }
        if (ChatUtils.placeholderApiEnabled) {
            try {
                text = PlaceHolderAPIHandler.setPlaceholders(Bukkit.getOnlinePlayers().stream().findFirst().orElse(null), text);
            }
            catch (Exception ex) {}
        }
        final String colored = ChatColor.translateAlternateColorCodes('&', replaceHexColors("", "", text.replace(ChatUtils.strings[15], "")));
        if (colored == null) {
            return "";
        }
        return colored;
    }
    
    // Puts the colour codes of a coloured text back into the form written in the files
    public static String fromChatColor(final String s) {
        return s.replace(ChatUtils.SECTION_SIGN, '&');
    }
    
    public static String translateColors(final String s) {
        return ChatColor.translateAlternateColorCodes('&', replaceHexColors("", "", s));
    }
    
    public static String replaceHexColors(final String prefix, final String suffix, final String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        final Pattern pattern = Pattern.compile(prefix + ChatUtils.strings[3] + suffix);
        final Matcher matcher = pattern.matcher(text);
        final StringBuffer sb = new StringBuffer(text.length() + 32);
        while (matcher.find()) {
            final String group = matcher.group(1);
            matcher.appendReplacement(sb, ChatUtils.strings[8] + group.charAt(0) + SECTION_SIGN + group.charAt(1) + SECTION_SIGN + group.charAt(2) + SECTION_SIGN + group.charAt(3) + SECTION_SIGN + group.charAt(4) + SECTION_SIGN + group.charAt(5));
        }
        return matcher.appendTail(sb).toString();
    }
    
    public static String convertHexCodes(final String s) {
        final Pattern pattern = Pattern.compile(String.valueOf(ChatUtils.strings[4]) + StringUtils.repeat(ChatUtils.strings[9], 6));
        final Matcher matcher = pattern.matcher(s);
        final StringBuffer sb = new StringBuffer(s.length() + 32);
        while (matcher.find()) {
            final String group = matcher.group(0);
            matcher.appendReplacement(sb, "" + group.charAt(3) + group.charAt(5) + group.charAt(7) + group.charAt(9) + group.charAt(11) + group.charAt(13));
        }
        return matcher.appendTail(sb).toString();
    }
    
    public static String stripInvisibleChars(final String s) {
        return s.replace("", "");
    }
    
    public static String stripEdgeCharacters(String s) {
        while (s.startsWith("") || s.startsWith("")) {
            s = s.substring(1);
        }
        while (s.endsWith("") || s.endsWith("")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
    
    public static String stripColorCodes(final String s) {
        final String stripped = ChatColor.stripColor(s);
        final StringBuilder sb = new StringBuilder();
        for (int n = 0; n < stripped.length(); n++) {
            if (stripped.charAt(n) != '&') {
                sb.append(stripped.charAt(n));
            }
        }
        return sb.toString();
    }
    
    public static String removeConfiguredPattern(final String s) {
        try {
            return s.replaceAll(ChatUtils.strings[1], "");
        }
        catch (Exception ex) {
            return s;
        }
    }
    
    public static List<String> stripColorsFromList(final List<?> list) {
        final ArrayList<String> stripped = new ArrayList<String>();
        final Iterator<?> iterator = list.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            stripped.add(ChatColor.stripColor(next.toString()));
        }
        return stripped;
    }
    
    public static List<String> convertHexInList(final List<?> list) {
        final ArrayList<String> converted = new ArrayList<String>();
        final Iterator<?> iterator = list.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            converted.add(convertHexCodes(next.toString().replace("", "")));
        }
        return converted;
    }
    
    public static String getLastColorCode(String s) {
        final String stripped = stripInvisibleChars(s);
        final int lastIndex = stripped.lastIndexOf(38);
        if (lastIndex >= 0 && lastIndex != stripped.length() - 1) {
            s = colorize(stripped.substring(lastIndex, lastIndex + 2));
        }
        else {
            s = colorize(ChatUtils.strings[0]);
        }
        return s;
    }
    
    private static char[] prepareChunk(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x31;
        }
        return chars;
    }
    
    private static String decodeChunk(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 38;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
