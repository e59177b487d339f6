// Stand-in of Citizens (net.citizensnpcs.api.persistence.Persist), written for this project: marks a trait field that is saved with the NPC.
package net.citizensnpcs.api.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Persist {
    /** The key the field is saved under; blank for the field's name. */
    String value() default "";
}
