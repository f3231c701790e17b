/* Stand-in for okhttp3.Response (obfuscated name ab): wraps the real okhttp3 response. */
package b;

public class ab {
    public final okhttp3.Response raw;

    public ab(okhttp3.Response raw) {
        this.raw = raw;
    }
}
