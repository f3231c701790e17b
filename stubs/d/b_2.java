/* Stand-in for retrofit2.Call (obfuscated name b_2); made by the Retrofit stand-in d.m. */
package d;

import java.io.IOException;

public interface b_2<T> {
    /** execute(): sends the request on the calling thread. */
    l<T> a() throws IOException;

    /** enqueue(callback): sends the request in the background; the callback runs on the main looper. */
    void a(d_2<T> callback);
}
