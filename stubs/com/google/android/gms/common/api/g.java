/* Stand-in for com.google.android.gms.common.api.ResultCallback (obfuscated name g). */
package com.google.android.gms.common.api;

public interface g<R> {
    /** onResult(R). */
    void a(R result);
}
