// Replacement of the shaded NBT-API's server version enum, written for this project: the stand-in server is 1.20.4.
package de.tr7zw.specializedcrates.nbtapi.utils;

/** The versions the plug-in's files name, oldest first, and the stand-in server's own (MC1_20_R3, 1.20.4). */
public enum MinecraftVersion {
    MC1_8_R3, MC1_9_R1, MC1_10_R1, MC1_11_R1, MC1_14_R1, MC1_16_R1, MC1_16_R3, MC1_17_R1, MC1_18_R1, MC1_18_R2,
    MC1_19_R1, MC1_20_R3;

    private static final MinecraftVersion SERVER_VERSION = MC1_20_R3;

    /** The version id, ordered like the versions. */
    public int getVersionId() {
        return ordinal();
    }

    /** The server's version. */
    public static MinecraftVersion getVersion() {
        return SERVER_VERSION;
    }

    /** Whether the server is at least the given version. */
    public static boolean isAtLeastVersion(MinecraftVersion version) {
        return SERVER_VERSION.compareTo(version) >= 0;
    }

    /** Whether the server is at most the given version. */
    public static boolean isAtMostVersion(MinecraftVersion version) {
        return SERVER_VERSION.compareTo(version) <= 0;
    }
}
