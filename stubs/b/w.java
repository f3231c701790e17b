/* Stand-in for okhttp3.OkHttpClient (obfuscated name w) and its Builder (a_2): wraps the real okhttp3 client. */
package b;

import java.io.IOException;

public class w {
    public final okhttp3.OkHttpClient raw;

    w(okhttp3.OkHttpClient raw) {
        this.raw = raw;
    }

    public static class a_2 {
        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        /** addInterceptor: runs the interceptor as an okhttp3 application interceptor. */
        public a_2 a(t interceptor) {
            builder.addInterceptor(chain -> interceptor.a(new t.a_2() {
                @Override
                public z a() {
                    return new z(chain.request());
                }

                @Override
                public ab a(z request) throws IOException {
                    return new ab(chain.proceed(request.raw));
                }
            }).raw);
            return this;
        }

        /** build() */
        public w a() {
            return new w(builder.build());
        }
    }
}
