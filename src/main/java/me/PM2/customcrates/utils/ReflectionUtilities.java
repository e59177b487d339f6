/*
 * Resolves classes, fields, methods and handle objects by reflection and memoises them in static
 * maps, so repeated lookups skip the reflective search. Short names are turned into full names by
 * adding a prefix from lookupNames, which the static initializer builds, then passed through
 * NameMapper before Class.forName or getDeclaredField sees them. getPlayerConnectionMethod depends
 * on getPlayerHandle, which depends on getHandle, and each of the three caches its own result.
 * Most lookups first read ChatUtils.getFlags(); when it returns non-null they return or re-store
 * the cached value without doing a fresh lookup.
 */
package me.PM2.customcrates.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.PM2.customcrates.crates.NameMapper;

import org.bukkit.entity.Player;

public class ReflectionUtilities {

    /**
     * Maps an object to the handle that getHandle obtained for it; keys are matched by equals and
     * hashCode and held strongly until clearCaches runs.
     */
    private static final Map<Object, Object> objectCache;
    /**
     * Per-class map from the unmapped field name to its Field; a failed lookup is stored as null,
     * and the next call tries the lookup again.
     */
    private static final HashMap<Class<?>, HashMap<String, Field>> fieldCache;
    /**
     * Each class cache is keyed by the short name the caller passed, not by the full name built
     * from the prefix.
     */
    private static final HashMap<String, Class<?>> versionedClassCache;
    private static final HashMap<String, Class<?>> versionedNmsClassCache;
    private static final HashMap<String, Class<?>> serverClassCache;
    private static final HashMap<String, Class<?>> legacyClassCache;
    private static final HashMap<String, Class<?>> rootClassCache;
    private static final HashMap<String, Class<?>> otherClassCache;
    /**
     * Keyed by Player and holding strong references, so entries stay until clearCaches is called.
     */
    private static HashMap<Player, Object> playerHandleCache;
    private static HashMap<Player, Method> playerConnectionMethodCache;
    /**
     * Nothing in this class adds entries to this map or to constructorCache, so the
     * getCachedMethod and getCachedConstructor lookups see only what other code puts there.
     */
    private static HashMap<String, Method> methodCache;
    private static HashMap<String, Constructor<?>> constructorCache;
    /**
     * Ten name fragments filled by the static initializer; each lookup method reads a fixed index
     * as its package prefix or member name.
     */
    private static final String[] lookupNames;

    private ReflectionUtilities() {
        // static utility class
    }

    /**
     * Returns null when no constructor is stored under id, following HashMap.get.
     */
    public static Constructor<?> getCachedConstructor(String id) {
        return ReflectionUtilities.constructorCache.get(id);
    }

    /**
     * Hands out the live map itself, so changes made by callers affect what getHandle returns.
     */
    public static Map<Object, Object> getObjectCache() {
        return ReflectionUtilities.objectCache;
    }

    /**
     * Searches only the runtime class's own declared fields, so an inherited field ends in
     * NoSuchFieldException; any failure is rethrown unchecked, and nothing is cached here, unlike
     * findField.
     */
    public static void setFieldValue(Object obj, String fieldName, Object value) {
        try {
            final Field f = obj.getClass().getDeclaredField(NameMapper.mapFieldName(obj.getClass(), fieldName));
            f.setAccessible(true);
            f.set(obj, value);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Same lookup as setFieldValue; a missing field or a failed access escapes as the original
     * exception, without a wrapper.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        try {
            final Field f = obj.getClass().getDeclaredField(NameMapper.mapFieldName(obj.getClass(), fieldName));
            f.setAccessible(true);
            return f.get(obj);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * A cached null counts as a miss, so a class that failed to load is looked up again, and its
     * stack trace printed again, on every call.
     */
    public static Class<?> findServerClass(String clazz) {
        try {
            int[] flags = ChatUtils.getFlags();
            Class<?> serverClass = ReflectionUtilities.serverClassCache.get(clazz);
            if (flags != null || serverClass != null) {
                return serverClass;
            }
            // Full name is prefix entry 1 plus the short name, and NameMapper.mapClassName may
            // still rewrite it before loading.
            final String className = ReflectionUtilities.lookupNames[1] + clazz;
            try {
                serverClass = Class.forName(NameMapper.mapClassName(className));
                if (flags != null) {
                    return serverClass;
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverClass = null;
            }
            // A failed load also stores null under the short name, which lets containsKey tell a
            // tried name from one never asked for.
            ReflectionUtilities.serverClassCache.put(clazz, serverClass);
            return serverClass;
        } catch (Throwable t) {
            // The try body throws only unchecked exceptions, so this rethrow of a Throwable
            // compiles without a throws clause.
            throw t;
        }
    }

    /**
     * Same flow as findServerClass, using prefix entry 0 and rootClassCache.
     */
    public static Class<?> findRootClass(String clazz) {
        try {
            int[] flags = ChatUtils.getFlags();
            Class<?> rootClass = ReflectionUtilities.rootClassCache.get(clazz);
            if (flags != null || rootClass != null) {
                return rootClass;
            }
            final String className = ReflectionUtilities.lookupNames[0] + clazz;
            try {
                rootClass = Class.forName(NameMapper.mapClassName(className));
                if (flags != null) {
                    return rootClass;
                }
            } catch (Exception e) {
                e.printStackTrace();
                rootClass = null;
            }
            ReflectionUtilities.rootClassCache.put(clazz, rootClass);
            return rootClass;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Same flow as findServerClass, using prefix entry 3 and legacyClassCache.
     */
    public static Class<?> findLegacyClass(String clazz) {
        try {
            int[] flags = ChatUtils.getFlags();
            Class<?> legacyClass = ReflectionUtilities.legacyClassCache.get(clazz);
            if (flags != null || legacyClass != null) {
                return legacyClass;
            }
            final String className = ReflectionUtilities.lookupNames[3] + clazz;
            try {
                legacyClass = Class.forName(NameMapper.mapClassName(className));
                if (flags != null) {
                    return legacyClass;
                }
            } catch (Exception e) {
                e.printStackTrace();
                legacyClass = null;
            }
            ReflectionUtilities.legacyClassCache.put(clazz, legacyClass);
            return legacyClass;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Same flow as findServerClass, using prefix entry 8 and otherClassCache.
     */
    public static Class<?> findOtherClass(String clazz) {
        try {
            int[] flags = ChatUtils.getFlags();
            Class<?> otherClass = ReflectionUtilities.otherClassCache.get(clazz);
            if (flags != null || otherClass != null) {
                return otherClass;
            }
            final String className = ReflectionUtilities.lookupNames[8] + clazz;
            try {
                otherClass = Class.forName(NameMapper.mapClassName(className));
                if (flags != null) {
                    return otherClass;
                }
            } catch (Exception e) {
                e.printStackTrace();
                otherClass = null;
            }
            ReflectionUtilities.otherClassCache.put(clazz, otherClass);
            return otherClass;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Unlike the other class lookups, this one never reads ChatUtils.getFlags(), so a cache miss
     * always leads to a load attempt.
     */
    public static Class<?> findVersionedNmsClass(String clazz) {
        try {
            Class<?> nmsClass = ReflectionUtilities.versionedNmsClassCache.get(clazz);
            if (nmsClass != null) {
                return nmsClass;
            }
            // The name is prefix entry 6, then the server version from VersionUtils, then the
            // short name; the empty string literal adds nothing.
            final String className = ReflectionUtilities.lookupNames[6] + VersionUtils.getServerVersion() + "" + clazz;
            try {
                nmsClass = Class.forName(NameMapper.mapClassName(className));
            } catch (Exception e) {
                e.printStackTrace();
                nmsClass = null;
            }
            ReflectionUtilities.versionedNmsClassCache.put(clazz, nmsClass);
            return nmsClass;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Same flow as findServerClass, but the server version string sits between prefix entry 2 and
     * the short name.
     */
    public static Class<?> findVersionedCraftClass(String clazz) {
        try {
            int[] flags = ChatUtils.getFlags();
            Class<?> craftClass = ReflectionUtilities.versionedClassCache.get(clazz);
            if (flags != null || craftClass != null) {
                return craftClass;
            }
            final String className = ReflectionUtilities.lookupNames[2] + VersionUtils.getServerVersion() + "" + clazz;
            try {
                craftClass = Class.forName(NameMapper.mapClassName(className));
                if (flags != null) {
                    return craftClass;
                }
            } catch (Exception e) {
                e.printStackTrace();
                craftClass = null;
            }
            ReflectionUtilities.versionedClassCache.put(clazz, craftClass);
            return craftClass;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Calls a no-argument method named by entry 4 on obj and caches the result under obj.
     */
    public static Object getHandle(Object obj) {
        try {
            int[] flags = ChatUtils.getFlags();
            Object handle = ReflectionUtilities.objectCache.get(obj);
            // with flags set, the current cache entry is stored again and returned
            if (flags == null) {
                if (handle != null) {
                    return handle;
                }
                try {
                    // If findMethod returns null, invoke throws NullPointerException, and the
                    // catch below turns that into a printed trace and a null result that is not
                    // cached.
                    handle = findMethod(obj.getClass(), ReflectionUtilities.lookupNames[4], new Class[0]).invoke(obj, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            ReflectionUtilities.objectCache.put(obj, handle);
            return handle;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Builds the per-class map on first use, then looks the field up by its unmapped name.
     */
    public static Field findField(Class<?> clazz, String name) {
        try {
            int[] flags = ChatUtils.getFlags();
            if (flags == null && !ReflectionUtilities.fieldCache.containsKey(clazz)) {
                ReflectionUtilities.fieldCache.put(clazz, new HashMap<String, Field>());
            }
            while (true) {
                Field f = ReflectionUtilities.fieldCache.get(clazz).get(name);
                if (flags == null) {
                    if (f != null) {
                        return f;
                    }
                    // lookupDeclaredField returns null on failure, and that null is cached;
                    // because get later yields null, the next call performs the lookup again.
                    f = lookupDeclaredField(clazz, name);
                    ReflectionUtilities.fieldCache.get(clazz).put(name, f);
                    return f;
                }
            }
        }
        catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Does the lookup itself, with no cache: maps the name through NameMapper, searches only the
     * class's own declared fields, and opens the field for access.
     */
    public static Field lookupDeclaredField(Class<?> clazz, String name) {
        try {
            final Field f = clazz.getDeclaredField(NameMapper.mapFieldName(clazz, name));
            f.setAccessible(true);
            return f;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Method getCachedMethod(String id) {
        return ReflectionUtilities.methodCache.get(id);
    }

    /**
     * Tries getDeclaredMethod first, which sees any visibility but only this class, then
     * getMethod, which sees public methods including inherited ones; null comes back when neither
     * finds it.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... params) {
        try {
            // The same mapped name is worked out again for the fallback because NameMapper
            // receives the parameter types as well.
            final Method m = clazz.getDeclaredMethod(NameMapper.mapMethodName(name, clazz, params), params);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e1) {
            try {
                final Method m = clazz.getMethod(NameMapper.mapMethodName(name, clazz, params), params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e2) {
                // Only NoSuchMethodException is caught; other failures, such as a
                // SecurityException from setAccessible, reach the caller.
                e2.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reads a public field named by entry 9 from the object that getHandle returns for the player,
     * and caches that field's value per player.
     */
    public static Object getPlayerHandle(Player p) {
        try {
            Object handle = ReflectionUtilities.playerHandleCache.get(p);
            int[] flags = ChatUtils.getFlags();
            if (flags == null) {
                if (handle != null) {
                    return handle;
                }
                try {
                    // getHandle is called twice, but the second call is served from objectCache; a
                    // null handle makes getClass throw, which the catch turns into a null return.
                    final Class<?> handleClass = getHandle(p).getClass();
                    // getField finds only public fields, inherited ones included, unlike the
                    // getDeclaredField used elsewhere in this class.
                    final Field playerField = handleClass.getField(NameMapper.mapFieldName(handleClass, ReflectionUtilities.lookupNames[9]));
                    handle = playerField.get(getHandle(p));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            ReflectionUtilities.playerHandleCache.put(p, handle);
            return handle;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Finds a public method on the player handle's class named by entry 5 that takes a single
     * parameter, and caches it per player.
     */
    public static Method getPlayerConnectionMethod(Player p) {
        try {
            int[] flags = ChatUtils.getFlags();
            Method connectionMethod = ReflectionUtilities.playerConnectionMethodCache.get(p);
            if (flags == null) {
                if (connectionMethod != null) {
                    return connectionMethod;
                }
                try {
                    final Class<?> playerHandleClass = getPlayerHandle(p).getClass();
                    final String name = ReflectionUtilities.lookupNames[5];
                    // The parameter type is resolved through findVersionedNmsClass with entry 7;
                    // if that yields null, getMethod is asked for a method with a null parameter
                    // type.
                    final Class<?> packetClass = findVersionedNmsClass(ReflectionUtilities.lookupNames[7]);
                    final Class<?>[] params = { packetClass };
                    connectionMethod = playerHandleClass.getMethod(NameMapper.mapMethodName(name, playerHandleClass, params), params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            ReflectionUtilities.playerConnectionMethodCache.put(p, connectionMethod);
            return connectionMethod;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Only these six maps are emptied; the server, legacy, root and other class caches and the
     * method and constructor caches keep their entries.
     */
    public static void clearCaches() {
        ReflectionUtilities.objectCache.clear();
        ReflectionUtilities.versionedNmsClassCache.clear();
        ReflectionUtilities.versionedClassCache.clear();
        ReflectionUtilities.fieldCache.clear();
        ReflectionUtilities.playerHandleCache.clear();
        ReflectionUtilities.playerConnectionMethodCache.clear();
    }

    // decodes the lookup names from the encoded string table, then creates the caches
    static {
        // Ten slots; a table holding more chunks would throw ArrayIndexOutOfBoundsException during
        // class initialization.
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        // Length of the first chunk in the first table, 31; each later chunk's length is read from
        // the char just before it.
        char chunkLength = '\u001f';
        int index = -1;
        outer:
        while (true) {
            // First pass uses key 82; state -1 sends each chunk to the default branch below.
            int key = 82;
            index++;
            // index points at the length char, so it is stepped past before the chunk is cut out.
            String chunk = encoded.substring(index, index + chunkLength);
            int state = -1;
            while (true) {
                String value = decodeChars(key, toDecodingChars(chunk));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        // Jumps over the chunk just read; the char that follows is the next
                        // chunk's length, and the pass ends once index reaches the table's length.
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        // The final fields are assigned only here, on the single exit path, after
                        // both tables are read, so every cache exists before any method can run.
                        lookupNames = decoded;
                        objectCache = new HashMap<>();
                        fieldCache = new HashMap<>();
                        versionedClassCache = new HashMap<>();
                        versionedNmsClassCache = new HashMap<>();
                        serverClassCache = new HashMap<>();
                        legacyClassCache = new HashMap<>();
                        rootClassCache = new HashMap<>();
                        otherClassCache = new HashMap<>();
                        ReflectionUtilities.playerHandleCache = new HashMap<>();
                        ReflectionUtilities.playerConnectionMethodCache = new HashMap<>();
                        ReflectionUtilities.methodCache = new HashMap<>();
                        ReflectionUtilities.constructorCache = new HashMap<>();
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            continue outer;
                        }
                        // Switches to the second table: the first chunk length becomes 18, and
                        // after the switch the key becomes 78 and state 0 is set.
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\u0012';
                        index = -1;
                        break;
                }
                // The chunk cut out here is decoded at the top of the inner loop with key 78 and
                // then stored by case 0.
                key = 78;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                state = 0;
            }
        }
    }

    /**
     * A one-char chunk also gets that char XORed with 0x16 before decoding; an empty chunk makes
     * charArray[0] throw ArrayIndexOutOfBoundsException.
     */
    private static char[] toDecodingChars(final String value) {
        final char[] charArray = value.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= '\u0016';
        }
        return charArray;
    }

    /**
     * XORs each char in place with key XOR a mask picked by position modulo 7; with key 82 at
     * position 0 the mask is 63, so the char is XORed with 82 ^ 63 = 109.
     */
    private static String decodeChars(final int key, final char[] array) {
        for (int pos = 0; pos < array.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: {
                    mask = 63;
                    break;
                }
                case 1: {
                    mask = 126;
                    break;
                }
                case 2: {
                    mask = 123;
                    break;
                }
                case 3: {
                    mask = 35;
                    break;
                }
                case 4: {
                    mask = 30;
                    break;
                }
                case 5: {
                    mask = 41;
                    break;
                }
                default: {
                    mask = 22;
                    break;
                }
            }
            // XOR is its own inverse, so applying the same key and position masks twice gives back
            // the input.
            array[pos] ^= (char) (key ^ mask);
        }
        // Interning returns the pooled String instance for these contents, equal under == to any
        // equal string literal.
        return new String(array).intern();
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need no throws clause,
        // and the erased cast lets the original throwable escape unchanged; the RuntimeException
        // return type only lets callers write throw rethrowUnchecked(t).
        throw (T) thrown;
    }
}
