/* Stand-in for okhttp3.Request (obfuscated name z) and its Builder (a_2): wraps the real okhttp3 request. */
package b;

public class z {
    public final okhttp3.Request raw;

    public z(okhttp3.Request raw) {
        this.raw = raw;
    }

    /** newBuilder() */
    public a_2 e() {
        return new a_2(raw.newBuilder());
    }

    /** method() */
    public String b() {
        return raw.method();
    }

    /** body(): null when the request has none. */
    public aa d() {
        return raw.body() == null ? null : new aa(raw.body());
    }

    public static class a_2 {
        private final okhttp3.Request.Builder builder;

        a_2(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        /** header(name, value): replaces any earlier value of that header. */
        public a_2 a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** method(method, body) */
        public a_2 a(String method, aa body) {
            builder.method(method, body == null ? null : body.raw);
            return this;
        }

        /** build() */
        public z a() {
            return new z(builder.build());
        }
    }
}
