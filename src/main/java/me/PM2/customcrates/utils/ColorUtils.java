/*
 * Converts colour markup in text to Bukkit/BungeeCord colour codes and finds the last colour
 * markup in a string. Two regular expressions are built once in the static block and shared by
 * every method. translateHexColors runs hex matches through ChatColor.of only on servers at
 * version 1.16 R1 or later, then always translates '&' codes. translateAllHexColors applies it to
 * each list element, and getLastColors picks between the last matches of the two patterns.
 */
package me.PM2.customcrates.utils;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;

public class ColorUtils
{
    private static final Pattern hexPattern;
    private static final Pattern gradientPattern;
    
    static {
        // Decodes the packed pattern strings, a run of length-prefixed chunks.
        final String[] array = new String[2];
        // Each chunk's length is held in the char just before it; the first length is given
        // directly as 24, and the index++ at the loop top skips the length char.
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        char chunkLength = '\u0018';
        int index = -1;
        while (true) {
            index++;
            array[count++] = decodeChunk(14, prepareChunk(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        // The second decoded string becomes hexPattern and the first becomes gradientPattern, so
        // swapping chunk order swaps the patterns.
        hexPattern = Pattern.compile(array[1]);
        gradientPattern = Pattern.compile(array[0]);
    }
    
    public static String translateHexColors(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        // Older servers skip hex handling, and only '&' codes are translated.
        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_16_R1)) {
            Matcher matcher = ColorUtils.hexPattern.matcher(s);
            while (matcher.find()) {
                final String substring = s.substring(matcher.start(), matcher.end());
                // StringUtils.replace changes every copy of the matched text at once, and the old
                // matcher is invalid, so it is rebuilt over the new string.
                s = StringUtils.replace(s, substring, ChatColor.of(substring.replace("", "").replace("", "")).toString());
                matcher = ColorUtils.hexPattern.matcher(s);
            }
        }
        return ChatColor.translateAlternateColorCodes('&', s);
    }
    
    /**
     * Changes the given list in place and returns that same list, so the list must support set.
     */
    public static List<String> translateAllHexColors(final List<String> list) {
        for (int n = 0; n < list.size(); n++) {
            list.set(n, translateHexColors(list.get(n)));
        }
        return list;
    }
    
    public static String getLastColors(final String s) {
        String lastColors = "";
        int lastEnd = -1;
        final Matcher matcher = ColorUtils.hexPattern.matcher(s);
        while (matcher.find()) {
            lastColors = s.substring(matcher.start(), matcher.end());
            lastEnd = matcher.end();
        }
        final Matcher gradientMatcher = ColorUtils.gradientPattern.matcher(s);
        while (gradientMatcher.find()) {
            // A gradient match wins if it ends at or after the last hex match; with no hex match
            // lastEnd is -1, so the last gradient match wins. The result is empty if neither
            // pattern matches.
            if (gradientMatcher.end() >= lastEnd) {
                lastColors = s.substring(gradientMatcher.start(), gradientMatcher.end());
            }
        }
        return lastColors;
    }
    
    private static char[] prepareChunk(final String s) {
        final char[] chars = s.toCharArray();
        // Only single-char chunks get this extra XOR with 0x26 before decoding.
        if (chars.length < 2) {
            chars[0] ^= 0x26;
        }
        return chars;
    }
    
    private static String decodeChunk(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 6;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 35;
                    break;
                default:
                    mask = 38;
                    break;
            }
            // Each char is XORed with the key combined with a mask that repeats every seven
            // positions.
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
