// Replacement of the shaded NBT-API's Gson helper, written for this project.
package de.tr7zw.specializedcrates.nbtapi.utils;

import com.google.gson.Gson;

public final class GsonWrapper {
    private static final Gson GSON = new Gson();

    private GsonWrapper() {
    }

    /** The object as JSON text. */
    public static String getString(Object object) {
        return GSON.toJson(object);
    }
}
