// Replacement of the shaded NBT-API's server version enum, written for this project: the stand-in server is 1.20.4.
package de.tr7zw.specializedcrates.nbtapi.utils;

public enum MinecraftVersion {
    MC1_7_R4(174), MC1_8_R3(183), MC1_9_R1(191), MC1_9_R2(192), MC1_10_R1(1101), MC1_11_R1(1111), MC1_12_R1(1121),
    MC1_13_R1(1131), MC1_13_R2(1132), MC1_14_R1(1141), MC1_15_R1(1151), MC1_16_R1(1161), MC1_16_R2(1162),
    MC1_16_R3(1163), MC1_17_R1(1171), MC1_18_R1(1181), MC1_18_R2(1182), MC1_19_R1(1191), MC1_19_R2(1192),
    MC1_19_R3(1193), MC1_20_R1(1201), MC1_20_R2(1202), MC1_20_R3(1203);

    private static final MinecraftVersion SERVER_VERSION = MC1_20_R3;
    private final int versionId;

    MinecraftVersion(int versionId) {
        this.versionId = versionId;
    }

    /** The version id, ordered like the versions. */
    public int l() {
        return versionId;
    }

    /** The server's version. */
    public static MinecraftVersion getVersion() {
        return SERVER_VERSION;
    }

    /** Whether the server is at least the given version. */
    public static boolean c(MinecraftVersion version) {
        return SERVER_VERSION.versionId >= version.versionId;
    }

    /** Whether the server is at most the given version. */
    public static boolean a(MinecraftVersion version) {
        return SERVER_VERSION.versionId <= version.versionId;
    }
}
