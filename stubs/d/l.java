/* Stand-in for retrofit2.Response (obfuscated name l): status code, converted body of a 2xx answer,
   raw error body otherwise. */
package d;

public class l<T> {
    private final int code;
    private final T body;
    private final b.ac errorBody;

    l(int code, T body, b.ac errorBody) {
        this.code = code;
        this.body = body;
        this.errorBody = errorBody;
    }

    /** code() */
    public int a() {
        return code;
    }

    /** isSuccessful(): a 2xx code. */
    public boolean b() {
        return code >= 200 && code < 300;
    }

    /** body(): null for a non-2xx answer, 204/205 or a Void call. */
    public T c() {
        return body;
    }

    /** errorBody(): null for a 2xx answer. */
    public b.ac d() {
        return errorBody;
    }
}
