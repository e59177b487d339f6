/*
 * Checks through reflection whether an annotated method may run on the current MinecraftVersion,
 * and throws NbtApiException with a built message when it may not. The static initializer fills
 * the message parts in f and stores a fresh three-slot IGCMenu array through b(IGCMenu[]).
 * isAvailable then branches on whether that stored array is non-null.
 */
package de.tr7zw.specializedcrates.nbtapi.utils.annotations;

import de.tr7zw.specializedcrates.nbtapi.NbtApiException;
import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.reflect.Method;

import me.PM2.customcrates.interfaces.igc.IGCMenu;

public class CheckUtil {

	private static IGCMenu[] b;
	private static final String[] f;

	static {
		String[] decoded = new String[3];
		IGCMenu[] menus = new IGCMenu[3];
		int index = 0;
		b(menus);
		// Packed chunks, each prefixed by its length, decoded one by one
		String packed = "";
		int length = "".length();
		char chunkLength = '\f';
		int offset = -1;
		while (true) {
			offset++;
			// Each chunk's length is the character just before it, except the first, which uses
			// the initial chunkLength; the offset step skips that length character.
			decoded[index++] = a(18, d(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		f = decoded;
	}

	public static boolean isAvailable(Method method) {
		IGCMenu[] menus = b();
		int versionId = MinecraftVersion.getVersion().getVersionId();
		if (menus != null) {
			// The method must carry AvailableSince, because getAnnotation returns null otherwise
			// and the chained call throws; an older running version throws instead of returning
			// false.
			if (versionId < method.getAnnotation(AvailableSince.class).version().getVersionId()) {
				throw new NbtApiException(new StringBuilder().append(f[0]).append(method.getName())
						.append(f[2]).append(method.getAnnotation(AvailableSince.class).version())
						.append(f[1]).toString());
			}
			versionId = 1;
		}
		if (menus == null) {
			IGCMenu.setFlags(new int[4]);
		}
		// Returns true on the non-null branch, where versionId was set to 1; otherwise the result
		// is the lowest bit of the current version id.
		return (versionId & 1) != 0;
	}

	public static void b(IGCMenu[] menus) {
		CheckUtil.b = menus;
	}

	public static IGCMenu[] b() {
		return b;
	}

	// Single characters get an extra mask before decoding
	private static char[] d(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x47;
		}
		return chars;
	}

	// XORs every character with the key and a position-dependent value
	private static String a(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 87;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 71;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
