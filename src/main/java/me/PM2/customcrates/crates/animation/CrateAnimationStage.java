/*
 * Holds the settings of one animation stage as a plain mutable bean, filled through setters and
 * read through getters. The stage's flags are kept here too: finished, looping and hidden.
 * resolveOffset falls back to a caller-supplied speed when no offset was set. The labels that
 * toString uses come from a text table, which a static initializer builds once when the class
 * loads by decoding chunks of a data string.
 */
package me.PM2.customcrates.crates.animation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.PM2.customcrates.interfaces.items.CompressedPotionData;

import org.bukkit.Sound;

public class CrateAnimationStage {

    private int position;
    private int duration;
    private int offset;
    private Sound sound;
    private List<int[]> ranges;
    private LinkedList<String[]> pages;
    /**
     * Potions and messages start as empty lists, so their getters return non-null values until
     * they are replaced. Ranges and pages stay null until they are set.
     */
    private List<CompressedPotionData> potions = new ArrayList<>();
    private boolean finished = false;
    private boolean looping = false;
    private boolean hidden = false;
    private List<String> messages = new ArrayList<>();

    public void setPages(LinkedList<String[]> pages) {
        this.pages = pages;
    }

    public LinkedList<String[]> getPages() {
        return pages;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public Sound getSound() {
        return sound;
    }

    public List<int[]> getRanges() {
        return ranges;
    }

    public void setRanges(List<int[]> ranges) {
        this.ranges = ranges;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * An offset of zero counts as unset. For example, offset 0 with defaultSpeed 3 returns 3,
     * while offset 5 returns 5 whatever the default is.
     */
    public int resolveOffset(int defaultSpeed) {
        if (this.offset != 0) {
            return offset;
        }
        return defaultSpeed;
    }

    @Override
    public String toString() {
        // The labels are read from STRINGS, so the static block must have filled it. The sound
        // part is appended only when a sound is set, which avoids calling toString on null.
        String description = STRINGS[3] + pages + STRINGS[0] + position + STRINGS[1] + duration + STRINGS[2] + offset + STRINGS[4] + ranges;
        return description + (sound != null ? STRINGS[5] + sound.toString() : "");
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public List<CompressedPotionData> getPotions() {
        return potions;
    }

    public void setPotions(List<CompressedPotionData> potions) {
        this.potions = potions;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }
    /**
     * The field is final and is assigned only inside the static block, once the last chunk of the
     * final pass has been stored.
     */
    private static final String[] STRINGS;
    // Decodes the text table from length-prefixed encoded chunks
    static {
        // There are six slots, and index grows by one for each decoded chunk, so the two passes
        // together must supply no more than six chunks.
        String[] decoded = new String[6];
        int index = 0;
        String data = "";
        int length = "".length();
        // chunkLength holds the length of the next chunk to read. After each chunk, the char at
        // the cursor supplies the length of the one that follows.
        char chunkLength = '\u0010';
        int cursor = -1;
        outer: while (true) {
            int key = 17;
            cursor++;
            String chunk = data.substring(cursor, cursor + chunkLength);
            // Pass -1 is the first pass and uses key 17. When its data runs out, it resets data,
            // length, cursor and chunk length, and then switches to key 76 and pass 0.
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[index++] = value;
                        // In pass 0, a break falls through to read the next chunk with key 76.
                        // Running out of data publishes the table and leaves both loops.
                        if ((cursor += chunkLength) < length) {
                            chunkLength = data.charAt(cursor);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        // In the first pass, continue outer restarts with key 17 for the next
                        // chunk, so every chunk of that pass is decoded with the same key.
                        if ((cursor += chunkLength) < length) {
                            chunkLength = data.charAt(cursor);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0012';
                        cursor = -1;
                        break;
                }
                key = 76;
                cursor++;
                chunk = data.substring(cursor, cursor + chunkLength);
                pass = 0;
            }
        }
    }

/**
 * A chunk of a single character gets an extra XOR with 0x48 before decoding. Longer chunks are
 * passed on unchanged.
 */
private static char[] toChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length < 2) {
        chars[0] ^= 0x48;
    }
    return chars;
}

/**
 * Each char is XORed with key ^ mask, and the mask cycles through seven values by index mod 7. For
 * example, with key 17 the char at index 0 is XORed with 17 ^ 60 = 45. The result is interned, so
 * equal decoded texts share one String.
 */
private static String decode(int key, char[] chars) {
    int charsLen = chars.length;
    for (int charsIdx = 0; charsIdx < charsLen; charsIdx++) {
        int mask;
        switch (charsIdx % 7) {
            case 0:
                mask = 60;
                break;
            case 1:
                mask = 105;
                break;
            case 2:
                mask = 102;
                break;
            case 3:
                mask = 106;
                break;
            case 4:
                mask = 43;
                break;
            case 5:
                mask = 120;
                break;
            default:
                mask = 72;
                break;
        }
        chars[charsIdx] = (char) (chars[charsIdx] ^ (key ^ mask));
    }
    return new String(chars).intern();
}
}
