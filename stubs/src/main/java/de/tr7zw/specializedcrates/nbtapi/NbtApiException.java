// Replacement of the shaded NBT-API's exception, written for this project.
package de.tr7zw.specializedcrates.nbtapi;

public class NbtApiException extends RuntimeException {
    public NbtApiException(String message) {
        super(message);
    }
}
