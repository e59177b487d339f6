package me.PM2.customcrates.utils;

import me.PM2.customcrates.crates.NameMapper;

public class ReflectionUtils {

    private ReflectionUtils() {}

    // The class of the given name in the given package (the server classes of newer versions sit in their own packages); null when missing
    public static Class<?> resolveClass(String packageName, String className) {
        try {
            return Class.forName(NameMapper.mapClassName(packageName + "." + className));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
