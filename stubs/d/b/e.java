/* Stand-in for Retrofit's @FormUrlEncoded (obfuscated name e), read by the Retrofit stand-in d.m. */
package d.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface e {
}
