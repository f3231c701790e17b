/* Stand-in for okhttp3.ResponseBody (obfuscated name ac): wraps the real okhttp3 response body. */
package b;

import java.io.IOException;

public class ac {
    public final okhttp3.ResponseBody raw;

    public ac(okhttp3.ResponseBody raw) {
        this.raw = raw;
    }

    /** string() */
    public String g() throws IOException {
        return raw.string();
    }
}
