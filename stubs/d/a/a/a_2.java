/* Stand-in for retrofit2's GsonConverterFactory (obfuscated name a_2): JSON through the Gson
   stand-in com.google.a.f, so field names follow @c_2. */
package d.a.a;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class a_2 extends d.e.a_2 {
    private final Gson gson = new com.google.a.f().gson;

    /** create() */
    public static a_2 a() {
        return new a_2();
    }

    @Override
    public RequestBody toBody(Object value) {
        return RequestBody.create(gson.toJson(value), MediaType.get("application/json; charset=UTF-8"));
    }

    @Override
    public Object fromBody(ResponseBody body, Type type) throws IOException {
        return gson.fromJson(body.string(), type);
    }
}
