/* Stand-in for retrofit2.Converter (obfuscated name e): only its Factory (a_2) is used, turning
   @a_2 (Body) parameters into request bodies and 2xx response bodies into the call's result type. */
package d;

import java.io.IOException;
import java.lang.reflect.Type;

public interface e {
    abstract class a_2 {
        public abstract okhttp3.RequestBody toBody(Object value);

        public abstract Object fromBody(okhttp3.ResponseBody body, Type type) throws IOException;
    }
}
