// Replacement of the shaded NBT-API's compound, written for this project: the tags are kept in a map.
package de.tr7zw.specializedcrates.nbtapi;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.Gson;

public class NBTCompound {
    protected final Map<String, Object> compound;

    protected NBTCompound(Map<String, Object> compound) {
        this.compound = compound;
    }

    /** Whether the compound has the key. */
    public boolean hasKey(String key) {
        return compound.containsKey(key);
    }

    public String getString(String key) {
        Object value = compound.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void setString(String key, String value) {
        compound.put(key, value);
    }

    /** Sets an integer. */
    public void setInteger(String key, Integer value) {
        compound.put(key, value);
    }

    /** Sets a double. */
    public void setDouble(String key, Double value) {
        compound.put(key, value);
    }

    /** Sets an int array. */
    public void setIntArray(String key, int[] value) {
        compound.put(key, value == null ? null : value.clone());
    }

    /** Sets a tag given as compound or list text ({...} or [...]); text that does not parse is kept as a string. */
    public void setTagFromText(String key, String text) {
        try {
            compound.put(key, new Gson().fromJson(JsonParser.parseString(text), Object.class));
        } catch (JsonParseException e) {
            compound.put(key, text);
        }
    }

    /** Sets a tag object as it is. */
    public void setTag(String key, Object tag) {
        compound.put(key, tag);
    }

    /** The compound under the key, added when the key holds none. */
    @SuppressWarnings("unchecked")
    public NBTCompound addCompound(String name) {
        Object nested = compound.get(name);
        if (!(nested instanceof Map)) {
            nested = new LinkedHashMap<String, Object>();
            compound.put(name, nested);
        }
        return new NBTCompound((Map<String, Object>) nested);
    }
}
