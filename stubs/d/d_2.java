/* Stand-in for retrofit2.Callback (obfuscated name d_2): called on the main looper by d.m's calls. */
package d;

public interface d_2<T> {
    /** onResponse: any HTTP answer, successful or not. */
    void a(b_2<T> call, l<T> response);

    /** onFailure: no answer (I/O error, including one thrown by an interceptor) or an unreadable body. */
    void a(b_2<T> call, Throwable error);
}
