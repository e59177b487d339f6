/*
 * Builds and reads item NBT data for Bukkit item stacks, mixing NBT-API wrappers with reflection
 * into server classes whose names and methods vary by Minecraft version. Class and method names
 * come from a shared string table filled once in the static initializer, so every method depends
 * on that table being built first. The reflective helpers create native compounds, reach an item's
 * native handle and make native copies, logging and returning null on failure. The other methods
 * write one key and value parsed from text onto an item, copy a native tag tree into an NBT-API
 * compound, and read an item's tag back as text or as a key-to-value map.
 */
package me.PM2.customcrates.interfaces.items;

import de.tr7zw.specializedcrates.nbtapi.NBTCompound;
import de.tr7zw.specializedcrates.nbtapi.NBTItem;
import de.tr7zw.specializedcrates.nbtapi.utils.GsonWrapper;
import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;
import de.tr7zw.specializedcrates.nbtapi.utils.nmsmappings.ReflectionMethod;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.PM2.customcrates.crates.NameMapper;
import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.ReflectionUtilities;
import me.PM2.customcrates.utils.Utils;
import me.PM2.customcrates.utils.VersionUtils;

import org.bukkit.inventory.ItemStack;

public class NBTTagBuilder {
	
	/**
	 * Above 1.17 a fixed class name is used; below it the name is built around the server version
	 * string and passed through NameMapper. Either way the class is created with its no-argument
	 * constructor.
	 */
	public static Object newNbtCompound() {
		try {
			Object compound;
			if(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1)) {
				compound = Class.forName(strings[7]).newInstance();
			} else {
				compound = Class.forName(NameMapper.mapClassName(strings[26] + VersionUtils.getServerVersion() + strings[0])).newInstance();
			}
			return compound;
		} catch (Exception e) {
			e.printStackTrace();
			ChatUtils.logToConsole(strings[17]);
		}
		return null;
	}
	
	/**
	 * The method name is picked by version and mapped for a call with no parameters. On any
	 * failure the error is logged and null is returned.
	 */
	public static Object getHandle(Object craftItemStack) {
		Object compound = null;
		try {
			Class<?> clas = craftItemStack.getClass();
			String methodName = "";
	        if (!MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_18_R1)) {
	        	methodName = strings[8];
	        }
	        Class<?>[] parameterTypes = new Class[0];
			compound = clas.getMethod(NameMapper.mapMethodName(methodName, clas, parameterTypes), parameterTypes).invoke(craftItemStack);
		} catch (Exception e) {
			e.printStackTrace();
			ChatUtils.logToConsole(strings[6]);
		}
		return compound;
	}
	
	public static Class<?> getCraftItemStackClass() {
		try {
			// The class name is built from two table entries around the server version string. A
			// lookup failure logs and yields null.
			return Class.forName(NameMapper.mapClassName(strings[2] + VersionUtils.getServerVersion() + strings[18]));
		} catch (Exception e) {
			ChatUtils.logToConsole(strings[29]);
		}
		return null;
	}
	
	public static Object asNmsCopy(ItemStack item) {
		try {
			Class<?> clas = getCraftItemStackClass();
			String methodName = strings[19];
			Class<?>[] parameterTypes = {ItemStack.class};
	        methodName = NameMapper.mapMethodName(methodName, clas, parameterTypes);
	        Method asNmsCopyMethod = clas.getMethod(methodName, parameterTypes);
	        // The looked-up method takes one ItemStack. When a method is static, reflection
	        // ignores the receiver, so passing the class object as receiver has no effect.
	        return asNmsCopyMethod.invoke(getCraftItemStackClass(), item);
		} catch (Exception e) {
			ChatUtils.logToConsole(strings[9]);
		}
		return null;
	}
	
	public static ItemStack applyNbtString(ItemStack item, String nbtString) {
		NBTItem nbtItem = new NBTItem(item);
		// Splitting on single spaces makes the first token the key and the rest the value. For
		// example, "Lore Some Name" gives key "Lore" and value "Some Name".
		String[] nbtOp = nbtString.split(" ");
		String key = null;
		String data = null;
        for (int i = 0; i < nbtOp.length; i++) {
        	try {
            	// Only the first pass does any work. It consumes every later token at once.
            	if(i == 0) {
					key = nbtOp[i];
					StringBuilder sb = new StringBuilder();
					for (int j = 1; j < nbtOp.length; j++) {
						sb.append(nbtOp[j]).append(" ");
					}
	            	// With a bare key and no value, the item is returned with nothing written.
	            	if(sb.length() == 0) return nbtItem.getItem();
					// Drops the space appended after the last token.
					sb = new StringBuilder(sb.substring(0, sb.length() -1));
					data = sb.toString().replace(strings[12], strings[23]);
            	}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        try {
        	if(data.startsWith("") && data.endsWith("")) {
        		nbtItem.setTagFromText(key, data);
        	} else
        	if(data.startsWith("") && data.endsWith("")) {
        		nbtItem.setTagFromText(key, data);
        	} else
        	if((data.startsWith("") && data.endsWith("")) || (data.startsWith("") && data.endsWith(""))) {
        		data = ChatUtils.stripEdgeCharacters(data);
        		if(data.equalsIgnoreCase(strings[15])) {
        			nbtItem.setInteger(key, Integer.valueOf(1));
        		} else {
        			nbtItem.setString(key, data);
        		}
        	} else
        	if(Utils.isInteger(data)) {
        		nbtItem.setInteger(key, Integer.valueOf(Integer.parseInt(data)));
        	} else
        	if(Utils.isDouble(data)) {
        		nbtItem.setDouble(key, Double.valueOf(data));
			} else {
	        	// Text that is neither integer nor double is stored as a string.
	        	nbtItem.setString(key, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
        	return nbtItem.getItem();
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        }
	}
	
	public static ItemStack applyNbt(ItemStack item, String nbt, Object compound) {
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static void copyCompound(NBTCompound destination, Object keyName, Object tag) {
		try {
			// Walks each key of the native tag and writes it into the destination, choosing a
			// setter by the value's runtime type. An exception stops the walk, and keys already
			// copied stay in the destination.
			for(String key : (Set<String>) ReflectionUtilities.findMethod(tag.getClass(), MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_17_R1) ? strings[20] : "", new Class[0]).invoke(tag)) {
				Class<?> tagType = ReflectionUtilities.findMethod(tag.getClass(), MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_17_R1) ? strings[24] : "", new Class[0]).invoke(tag, key).getClass();
				if(tagType == String.class) {
					destination.setString(key, (String) ReflectionUtilities.findMethod(tag.getClass(), MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_17_R1) ? strings[24] : "", new Class[0]).invoke(tag, key));
					continue;
				}
				Object subTag = ReflectionUtilities.findMethod(tag.getClass(), MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_17_R1) ? strings[24] : "", new Class[0]).invoke(tag, key);
				// This match and the two that follow compare simple class names without regard to
				// case.
				boolean isIntArray = subTag.getClass().getSimpleName().equalsIgnoreCase(strings[30]);
				if(isIntArray) {
					destination.setIntArray(key, (int[]) ReflectionUtilities.findMethod(subTag.getClass(), MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_17_R1) ? strings[5] : "", new Class[0]).invoke(subTag));
					continue;
				}
				boolean isTag = subTag.getClass().getSimpleName().equalsIgnoreCase(strings[14]);
				if(isTag) {
					// A nested compound is copied recursively into a child compound created under
					// the same key.
					copyCompound(destination.addCompound(key), key, subTag);
					continue;
				}
				isTag = subTag.getClass().getSimpleName().equalsIgnoreCase(strings[10]);
				if(isTag) {
					// A plain NBTCompound takes the tag directly. Its subclasses instead get a
					// setter looked up by name, taking a String and the base tag class found for
					// this version.
					if(destination.getClass() == NBTCompound.class) {
						destination.setTag(key, subTag);
					} else {
						Class<?> nbtBaseClass;
						if(MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_16_R3)) {
							nbtBaseClass = ReflectionUtilities.findOtherClass(strings[31]);
						} else {
							nbtBaseClass = ReflectionUtilities.findVersionedNmsClass(strings[31]);
						}
						Class<?> destinationClass = destination.getClass();
						Class<?>[] parameterTypes = {String.class, nbtBaseClass};
						Method setMethod = destinationClass.getMethod(NameMapper.mapMethodName(MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_17_R1) ? strings[28] : "", destinationClass, parameterTypes), parameterTypes);
						setMethod.invoke(destination, key, subTag);
					}
					continue;
				}
				String subTagToString = (String) subTag.getClass().getMethod(strings[11]).invoke(subTag);
				// strip surrounding quotes
				while(!subTagToString.isEmpty() && (subTagToString.charAt(0) == '"' || subTagToString.charAt(0) == '\'')) {
					subTagToString = subTagToString.substring(1);
				}
				while(!subTagToString.isEmpty() && (subTagToString.charAt(subTagToString.length() - 1) == '"' || subTagToString.charAt(subTagToString.length() - 1) == '\'')) {
					subTagToString = subTagToString.substring(0, subTagToString.length() - 1);
				}
				destination.setString(key, subTagToString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getNbtString(ItemStack item) {
		// A null item gives an empty string rather than an exception.
		if(item == null) return "";
		NBTItem nbtItem = new NBTItem(item);
		String preResult = nbtItem.getCompound().toString();
		preResult = GsonWrapper.getString(preResult);
		// Drops the first and last character of the wrapped text, so a result enclosed in one pair
		// of delimiters comes back without them.
		String result = preResult.substring(1);
		result = result.substring(0, result.length() -1);
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String, Object> toNbtMap(ItemStack item, boolean includeIgnoredKeys) {
		Map<String, Object> map = new HashMap<>();
		// A null item gives an empty map.
		if(item == null) return map;
		NBTItem nbtItem = new NBTItem(item);
		Object compound = nbtItem.getCompound();
		try {
			Set<String> keys = (Set<String>) ReflectionMethod.COMPOUND_GET_KEYS.run(compound);
			for(String key : keys) {
				boolean ignore = false;
				for(String ignoredKey : ignoredKeys) {
					if(key.equalsIgnoreCase(ignoredKey)) {
						ignore = true;
						break;
					}
				}
				// ignored keys are only read when the flag is set
				if(ignore && !includeIgnoredKeys) continue;
				// Keys in internalKeys are matched exactly, not ignoring case, and are read as
				// booleans stored as 1 or 0. Every other key is stored as its GsonWrapper text.
				boolean getBoolean = Arrays.asList(internalKeys).contains(key);
				if(getBoolean) {
					if((Boolean) ReflectionMethod.COMPOUND_GET_BOOLEAN.run(compound, key)) {
						map.put(key, 1);
					}else {
						map.put(key, 0);
					}
				}else {
					map.put(key, GsonWrapper.getString(ReflectionMethod.COMPOUND_GET.run(compound, key)));
				}
			}
		} catch (Exception e) {
			// keep the entries read so far
		}
		return map;
	}
	
	/**
	 * Holds eight entries from the string table. These are compared without regard to case in
	 * toNbtMap.
	 */
	private static final String[] ignoredKeys;
	
	private static final String[] internalKeys;
	
	/**
	 * Holds 32 entries, filled in order by the static initializer and indexed directly by every
	 * method.
	 */
	private static final String[] strings;
	
	private static char[] toXorChars(String str) {
        char[] value = str.toCharArray();
        // A single-character input has its first character XORed with 50 before the main pass.
        // Longer inputs pass through unchanged.
        if (value.length < 2) {
            value[0] = (char) (value[0] ^ 50);
        }
        return value;
    }
    
    private static String xorToString(int seed, char[] array) {
        int length = array.length;
        // Each character is XORed with the seed and with a key that repeats every seven positions.
        // For example, position 8 gives 8 % 7 = 1, which selects key 13.
        for (int i = 0; i < length; i++) {
            char key;
            switch (i % 7) {
                case 0:
                    key = 71; // '\u0047'
                    break;

                case 1:
                    key = 13; // '\r'
                    break;

                case 2:
                    key = 117; // 'u'
                    break;

                case 3:
                    key = 88; // 'X'
                    break;

                case 4:
                    key = 42; // '*'
                    break;

                case 5:
                    key = 67; // 'C'
                    break;

                default:
                    key = 50;// '\062'
                    break;
            }
            array[i] = (char) (seed ^ array[i] ^ key);
        }

        // Interning returns the shared canonical instance for equal text.
        return (new String(array)).intern();
    }
    
	static {
		String[] decoded = new String[32];
		int count = 0;
		// each chunk is preceded by its length
		String str = "";
		int length = str.length();
		int chunkLength = 15;
		int index = -1;
		while (true) {
			index++;
			// Entries are written in sequence, and the second pass continues from where the first
			// stopped.
			decoded[count++] = xorToString(78, toXorChars(str.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = str.charAt(index);
		}
		str = "";
		length = str.length();
		chunkLength = 14;
		index = -1;
		while (true) {
			index++;
			decoded[count++] = xorToString(28, toXorChars(str.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = str.charAt(index);
		}
		strings = decoded;
		// The key arrays are built only after the table is complete, because their entries are
		// read from it.
		ignoredKeys = new String[] {
				strings[4], 
				strings[25], 
				strings[22], 
				strings[27], 
				strings[16], 
				strings[1], 
				strings[13], 
				strings[3]
		};
		internalKeys = new String[] {
				strings[21]
		};
	}
	
}
