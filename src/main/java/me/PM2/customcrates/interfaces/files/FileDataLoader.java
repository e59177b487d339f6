/*
 * Reads typed values from the configuration supplied by the wrapped handler, returning
 * caller-given defaults and reporting each outcome through caller-supplied logger events. Every
 * getter first checks that the path exists; if not, it logs the error event with the path and
 * returns its fallback. Otherwise it validates the raw string before parsing it. Items are matched
 * to materials after semicolons become colons, and sounds are parsed from a comma-separated name,
 * volume and pitch. The loader keeps no state besides the handler and asks it for the
 * configuration on every call.
 */
package me.PM2.customcrates.interfaces.files;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.Optional;

import me.PM2.customcrates.crates.options.sounds.SoundData;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.configuration.file.FileConfiguration;

public class FileDataLoader {
	
	private final FileHandler handler;
	
	public FileDataLoader(final FileHandler handler) {
		this.handler = handler;
	}
	
	/**
	 * A missing path yields an empty string rather than null, and the success event is logged
	 * without the value.
	 */
	public String getString(final String path, final StatusLogger logger, final StatusLoggerEvent errorEvent, final StatusLoggerEvent successEvent) {
		final FileConfiguration cf = handler.getConfig();
		if (!cf.contains(path)) {
			errorEvent.log(logger, path);
			return "";
		}
		
		successEvent.log(logger);
		return cf.getString(path);
	}
	
	public ItemBuilder getItem(final String path, final ItemBuilder defaultBuilder, final StatusLogger logger, final StatusLoggerEvent errorEvent, final StatusLoggerEvent warningEvent) {
		final FileConfiguration cf = handler.getConfig();
		if (!cf.contains(path)) {
			errorEvent.log(logger, path);
			return defaultBuilder;
		}
		final String value = cf.getString(path);
		// Semicolons are turned into colons before matching, so "WOOL;14" is matched as "WOOL:14".
		// An unmatched value logs the warning with the original text, and a match always gives a
		// builder of amount 1.
		final Optional<XMaterial> mat = XMaterial.matchXMaterial(value.replace(FileSettings.SEMICOLON, ":"));
		if(mat.isPresent()) {
			return new ItemBuilder(mat.get(), 1);
		} else {
			warningEvent.log(logger, value);
			return defaultBuilder;
		}
	}
	
	public SoundData getSound(final String path, final StatusLogger logger, final StatusLoggerEvent errorEvent, final StatusLoggerEvent foundEvent,
			final StatusLoggerEvent notFoundEvent, final StatusLoggerEvent volumeEvent, 
			final StatusLoggerEvent invalidVolumeEvent, final StatusLoggerEvent missingVolumeEvent,
			final StatusLoggerEvent pitchEvent, final StatusLoggerEvent invalidPitchEvent) {
		final FileConfiguration cf = handler.getConfig();
		if(!cf.contains(path)) {
			errorEvent.log(logger, path);
			// A missing path or an unknown sound name yields the first XSound constant with a
			// second argument of 0, so callers always get a SoundData instead of null.
			return new SoundData(XSound.values()[0], 0);
		}
		// Text matching STRIP_PATTERN is removed, then the rest is split on commas into name,
		// optional volume and optional pitch; for example "name,2.5,0.8" gives volume 2.5 and
		// pitch 0.8.
		final String value = cf.getString(path).replaceAll(STRIP_PATTERN, "");
		final String[] array = value.split(FileSettings.COMMA);
		final Optional<XSound> xSound = XSound.matchXSound(array[0]);
		
		if(!xSound.isPresent()) {
			notFoundEvent.log(logger);
			return new SoundData(XSound.values()[0], 0);
		}
		final SoundData data = new SoundData(xSound.get());
		foundEvent.log(logger);
		// A non-numeric volume falls back to 5, but parsing still goes on to the pitch field.
		if(array.length >= 2) {
			if(Utils.isFloat(array[1])) {
				data.setVolume(Float.parseFloat(array[1]));
				volumeEvent.log(logger);
			} else {
				data.setVolume(5);
				invalidVolumeEvent.log(logger, array[1]);
			}
		} else {
			// No volume given: use defaults for volume and pitch
			missingVolumeEvent.log(logger);
			data.setVolume(5);
			data.setPitch(1);
			return data;
		}
		
		// A missing or non-float pitch leaves pitch at 1, and only the non-float case logs
		// invalidPitchEvent, with the bad text.
		if(array.length >= 3 && Utils.isFloat(array[2])) {
			data.setPitch(Float.parseFloat(array[2]));
			pitchEvent.log(logger);
		} else if(array.length >= 3) {
			data.setPitch(1);
			invalidPitchEvent.log(logger, array[2]);
		} else {
			data.setPitch(1);
		}
		return data;
	}
	
	public int getInt(final String path, final int def, final StatusLogger logger, final StatusLoggerEvent errorEvent, final StatusLoggerEvent successEvent,
			final StatusLoggerEvent invalidTypeEvent) {
		
		final FileConfiguration cf = handler.getConfig();
		if (!cf.contains(path)) {
			errorEvent.log(logger, path);
			return def;
		}
		final String value = cf.getString(path);
		// The format check runs before parsing, so a malformed value returns def instead of
		// throwing; the invalid-type event gets neither the path nor the value.
		if(Utils.isInteger(value)) {
			successEvent.log(logger);
			return Integer.parseInt(value);
		} else {
			invalidTypeEvent.log(logger);
			return def;
		}
	}
	
	public double getDouble(final String path, final double def, final StatusLogger logger, final StatusLoggerEvent errorEvent, final StatusLoggerEvent successEvent,
			final StatusLoggerEvent invalidTypeEvent) {
		
		final FileConfiguration cf = handler.getConfig();
		if (!cf.contains(path)) {
			errorEvent.log(logger, path);
			return def;
		}
		final String value = cf.getString(path);
		if(Utils.isDouble(value)) {
			successEvent.log(logger);
			return Double.parseDouble(value);
		} else {
			invalidTypeEvent.log(logger);
			return def;
		}
	}
	
	public long getLong(final String path, final long def, final StatusLogger logger, final StatusLoggerEvent errorEvent, final StatusLoggerEvent successEvent,
			final StatusLoggerEvent invalidTypeEvent) {
		
		final FileConfiguration cf = handler.getConfig();
		if (!cf.contains(path)) {
			errorEvent.log(logger, path);
			return def;
		}
		final String value = cf.getString(path);
		if(Utils.isLong(value)) {
			successEvent.log(logger);
			return Long.parseLong(value);
		} else {
			invalidTypeEvent.log(logger);
			return def;
		}
	}
	
	public boolean getBoolean(final String path, final boolean def, final StatusLogger logger, final StatusLoggerEvent errorEvent, final StatusLoggerEvent successEvent,
			final StatusLoggerEvent invalidTypeEvent) {
		
		final FileConfiguration cf = handler.getConfig();
		if (!cf.contains(path)) {
			errorEvent.log(logger, path);
			return def;
		}
		final String value = cf.getString(path);
		// Only values accepted by Utils.isBoolean reach parseBoolean, which returns true solely
		// for "true" in any letter case.
		if(Utils.isBoolean(value)) {
			successEvent.log(logger);
			return Boolean.parseBoolean(value);
		} else {
			invalidTypeEvent.log(logger);
			return def;
		}
	}
	
	/**
	 * Regex that getSound removes with replaceAll before splitting; it is built once when the
	 * class loads.
	 */
	private static final String STRIP_PATTERN = xorDecode(19, toChars(""));
	
	// Applies the single-char pre-mask to short encoded strings
	private static char[] toChars(final String s) {
		// Only input of fewer than two characters is masked; longer input comes back unchanged as
		// the new array from toCharArray.
		final char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x54;
		}
		return chars;
	}
	
	// Decodes an encoded string by XOR with the key and a 7-step rotating mask
	private static String xorDecode(final int key, final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 104;
					break;
				case 4:
					mask = 105;
					break;
				case 5:
					mask = 8;
					break;
				default:
					mask = 84;
					break;
			}
			// Each char is XORed with key ^ mask, with the mask cycling every seven positions; XOR
			// is its own inverse, so the same key applied twice restores the input.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
