/*
 * Holds a sound with its volume and pitch, and plays it to one player at a location when the
 * XSound resolves to a Bukkit Sound on the running server. A static key string is shared by all
 * instances and read through getKey and setKey. The constructor checks that key before resetting
 * IGCMenu keys, and play fills it from playKey whenever IGCMenu reports no key. Neither
 * constructor sets pitch, so it stays at the float default of 0 until setPitch is called.
 */
package me.PM2.customcrates.crates.options.sounds;

import com.cryptomorin.xseries.XSound;

import me.PM2.customcrates.interfaces.igc.IGCMenu;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SoundData {

    private XSound sound;
    /**
     * Both values go unchanged into Player.playSound.
     */
    private float volume, pitch;
    private static final String playKey;
    private static String key = null;
    static {
        playKey = decodeString(43, toXoredChars(""));
    }

    /**
     * Falls back to a volume of 5.
     */
    public SoundData(XSound sound){
        this(sound, 5);
    }

    /**
     * The int volume is widened to float. When the shared key is already set, IGCMenu receives a
     * new five-element int array, which Java fills with zeros.
     */
    public SoundData(XSound sound, int volume){
        String key = getKey();
        this.setSound(sound);
        this.volume = volume;
        if (key != null) {
            IGCMenu.setKeys(new int[5]);
        }
    }

    public void play(Player p, Location l){
        String key = getKey();
        // A null result means no Bukkit Sound matches this XSound, so nothing is played.
        Sound sound = getSound().parseSound();
        if(sound != null){
            p.playSound(l,sound,volume,pitch);
        }
        // The key is copied from playKey only while IGCMenu has none, so repeated plays do not
        // overwrite a key that is already present.
        if(IGCMenu.getKey() == null){
            SoundData.setKey(playKey);
        }
    }

    public XSound getSound() {
        return sound;
    }

    public void setSound(XSound sound) {
        this.sound = sound;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public static void setKey(String key) {
        SoundData.key = key;
    }

    public static String getKey() {
        return key;
    }

    private static RuntimeException rethrow(RuntimeException e) {
        return e;
    }

    private static char[] toXoredChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 43;
        }
        return chars;
    }

    // Decodes an encoded string literal with a position-dependent XOR mask.
    private static String decodeString(int seed, char[] chars) {
        // The mask repeats every seven positions, and each char is XORed with seed ^ mask, so
        // running this twice with the same seed restores the input. For example, with seed 43 the
        // char at position 8 uses 8 % 7 = 1, giving mask 31 and 43 ^ 31 = 52.
        for (int i = 0, length = chars.length; i < length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 30;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 43;
                    break;
            }
            chars[i] ^= seed ^ mask;
        }
        return new String(chars).intern();
    }
}
