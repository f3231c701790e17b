/* Stand-in for okhttp3.RequestBody (obfuscated name aa): wraps the real okhttp3 request body. */
package b;

public class aa {
    public final okhttp3.RequestBody raw;

    public aa(okhttp3.RequestBody raw) {
        this.raw = raw;
    }
}
