/* Stand-in for retrofit2.Retrofit (obfuscated name m) and its Builder (a_2): a dynamic proxy over the
   service interface reads @f (GET) / @o (POST) with their relative URL, @s (Path), @e (FormUrlEncoded)
   with @c_2 (Field) and @a_2 (Body), and sends the request with OkHttp. Results and error bodies as
   in d.l; enqueue's callbacks are posted to the main looper. */
package d;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class m {
    private final HttpUrl baseUrl;
    private final OkHttpClient client;
    private final e.a_2 converter;

    m(HttpUrl baseUrl, OkHttpClient client, e.a_2 converter) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.converter = converter;
    }

    /** create(service) */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) ->
                method.getDeclaringClass() == Object.class ? method.invoke(this, args)
                        : new Call<>(request(method, args), ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]));
    }

    private Request request(Method method, Object[] args) {
        d.b.f get = method.getAnnotation(d.b.f.class);
        String path = get != null ? get.a() : method.getAnnotation(d.b.o.class).a();
        FormBody.Builder form = method.isAnnotationPresent(d.b.e.class) ? new FormBody.Builder() : null;
        RequestBody body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof d.b.s) {
                    String value = URLEncoder.encode(String.valueOf(args[i]), StandardCharsets.UTF_8).replace("+", "%20");
                    path = path.replace("{" + ((d.b.s) annotation).a() + "}", value);
                } else if (annotation instanceof d.b.c_2 && args[i] != null) {
                    form.add(((d.b.c_2) annotation).a(), String.valueOf(args[i]));
                } else if (annotation instanceof d.b.a_2) {
                    body = converter.toBody(args[i]);
                }
            }
        }
        if (form != null) {
            body = form.build();
        } else if (body == null && get == null) {
            body = RequestBody.create(new byte[0], null);
        }
        return new Request.Builder().url(baseUrl.resolve(path)).method(get != null ? "GET" : "POST", body).build();
    }

    private class Call<T> implements b_2<T> {
        private final Request request;
        private final Type type;

        Call(Request request, Type type) {
            this.request = request;
            this.type = type;
        }

        @Override
        public l<T> a() throws IOException {
            return read(client.newCall(request).execute());
        }

        @Override
        public void a(d_2<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                    try {
                        l<T> response = read(raw);
                        main.post(() -> callback.a(Call.this, response));
                    } catch (IOException | RuntimeException error) {
                        main.post(() -> callback.a(Call.this, error));
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException error) {
                    main.post(() -> callback.a(Call.this, error));
                }
            });
        }

        @SuppressWarnings("unchecked")
        private l<T> read(okhttp3.Response raw) throws IOException {
            try (ResponseBody body = raw.body()) {
                int code = raw.code();
                if (code < 200 || code >= 300) {
                    return new l<>(code, null, new b.ac(ResponseBody.create(body.bytes(), body.contentType())));
                }
                boolean empty = code == 204 || code == 205 || type == Void.class;
                return new l<>(code, empty ? null : (T) converter.fromBody(body, type), null);
            }
        }
    }

    public static class a_2 {
        private HttpUrl baseUrl;
        private e.a_2 converter;
        private OkHttpClient client;

        /** baseUrl(url) */
        public a_2 a(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        /** addConverterFactory(factory) */
        public a_2 a(e.a_2 converter) {
            this.converter = converter;
            return this;
        }

        /** client(client) */
        public a_2 a(b.w client) {
            this.client = client.raw;
            return this;
        }

        /** build() */
        public m a() {
            return new m(baseUrl, client, converter);
        }
    }
}
