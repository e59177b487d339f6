// Replacement of the shaded NBT-API's server method table, written for this project: the methods act on the replacement's tag compounds (maps).
package de.tr7zw.specializedcrates.nbtapi.utils.nmsmappings;

import java.util.LinkedHashSet;
import java.util.Map;

import de.tr7zw.specializedcrates.nbtapi.NbtApiException;

public enum ReflectionMethod {
    COMPOUND_GET_KEYS, COMPOUND_GET_BOOLEAN, COMPOUND_GET;

    /** Runs the method on the compound with the arguments. */
    public Object run(Object target, Object... args) {
        if (!(target instanceof Map)) throw new NbtApiException("Not a tag compound: " + target);
        Map<?, ?> compound = (Map<?, ?>) target;
        switch (this) {
            case COMPOUND_GET_KEYS:
                return new LinkedHashSet<>(compound.keySet());
            case COMPOUND_GET_BOOLEAN:
                Object value = compound.get(args[0]);
                if (value instanceof Boolean) return value;
                if (value instanceof Number) return ((Number) value).intValue() != 0;
                return value != null && (value.toString().equalsIgnoreCase("true") || value.toString().equals("1"));
            default:
                return compound.get(args[0]);
        }
    }
}
