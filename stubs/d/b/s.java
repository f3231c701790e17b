/* Stand-in for Retrofit's @Path (obfuscated name s), read by the Retrofit stand-in d.m. */
package d.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface s {
    /** name of the {placeholder} in the URL */
    String a();
}
