/* Stand-in for com.google.android.gms.common.ConnectionResult (obfuscated name a_2): the error code of a
   failed connection. */
package com.google.android.gms.common;

public final class a_2 {
    private final int errorCode;

    public a_2(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
