package me.PM2.customcrates.utils;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

public class VersionUtils {

    private VersionUtils() {}

    // The version part of the server's package names, such as v1_20_R3, taken from the server's MinecraftVersion
    public static String getServerVersion() {
        return "v" + MinecraftVersion.getVersion().name().substring("MC".length());
    }
}
