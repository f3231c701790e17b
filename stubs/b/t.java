/* Stand-in for okhttp3.Interceptor (obfuscated name t) and its Chain (a_2); w.a_2 adapts it to okhttp3. */
package b;

import java.io.IOException;

public interface t {
    /** intercept(Chain) */
    ab a(a_2 chain) throws IOException;

    interface a_2 {
        /** request() */
        z a();

        /** proceed(Request) */
        ab a(z request) throws IOException;
    }
}
