package me.PM2.customcrates.crates;

import java.util.regex.Pattern;

// Maps the names of the server's classes, methods and fields that the code looks up by reflection
// to the names the running server uses. The code names them as a Spigot-mapped server does.
public class NameMapper {

    // The version package of CraftBukkit and of the older net.minecraft.server classes, such as .v1_20_R3
    private static final Pattern VERSION_PACKAGE = Pattern.compile("\\.v\\d+_\\d+_R\\d+");

    private NameMapper() {}

    // The class name as the server has it; a server whose packages carry no version gets the name without one
    public static String mapClassName(String className) {
        if (exists(className)) return className;
        String unversioned = VERSION_PACKAGE.matcher(className).replaceFirst("");
        if (!unversioned.equals(className) && exists(unversioned)) return unversioned;
        return className;
    }

    // Methods keep their Spigot-mapped names
    public static String mapMethodName(String name, Class<?> owner, Class<?>[] parameterTypes) {
        return name;
    }

    // Fields keep their Spigot-mapped names
    public static String mapFieldName(Class<?> owner, String name) {
        return name;
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className, false, NameMapper.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
