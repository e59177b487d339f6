/*
 * Runtime-retained marker for methods, giving the lowest MinecraftVersion each runs on; CheckUtil
 * reads it through reflection.
 */
package de.tr7zw.specializedcrates.nbtapi.utils.annotations;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AvailableSince {

	MinecraftVersion version();

}
