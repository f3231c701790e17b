package com.raizlabs.android.dbflow.f.a.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Description: A transaction task that {@link #a()} hands to the database's queue and
 * {@link #b()} runs.
 */
public final class f {

    /**
     * Callbacks posted here run on the main thread.
     */
    static final Handler a = new Handler(Looper.getMainLooper());

    public interface b_2 {

        /**
         * Called if there was an error executing the transaction. An error may occure if your
         * {@link com.raizlabs.android.dbflow.f.a.a.c_2#a(com.raizlabs.android.dbflow.f.a.g)}
         * method throws an exception or it fails during it's operation on the database.
         *
         * @param transaction The transaction that failed
         * @param error       The resulting error.
         */
        void a(f transaction, Throwable error);

    }

    public interface c_2 {

        /**
         * Called after the transaction finished operation.
         *
         * @param transaction This transaction.
         */
        void a(f transaction);

    }

    final b_2 b;
    final c_2 c;
    final com.raizlabs.android.dbflow.f.a.a.c_2 d;
    final com.raizlabs.android.dbflow.config.d_2 e;
    /**
     * True runs d through e.b; false calls d.a directly with e.m().
     */
    final boolean g;
    final String f_2;
    /**
     * True runs callbacks on the executing thread; false posts them to the main thread.
     */
    final boolean h;

    f(a_2 builder) {
        this.e = builder.b;
        this.b = builder.c;
        this.c = builder.d;
        this.d = builder.a;
        this.f_2 = builder.e;
        this.g = builder.f;
        this.h = builder.g;
    }

    /**
     * Only queues this task on the database's queue. b() runs it later on that thread.
     */
    public void a() {
        e.h().a(this);
    }

    /**
     * Runs on the calling thread, which is the queue thread when the task was queued through a().
     */
    public void b() {
        try {
            if (g) {
                e.b(d);
            } else {
                d.a(e.m());
            }
            // With h set, an exception thrown by the success callback falls into the catch and
            // reaches the error callback.
            if (c != null) {
                if (h) {
                    c.a(this);
                } else {
                    a.post(new Runnable() {
                        @Override
                        public void run() {
                            c.a(f.this);
                        }
                    });
                }
            }
        } catch (final Throwable throwable) {
            if (b != null) {

                if (h) {
                    b.a(this, throwable);
                } else {
                    a.post(new Runnable() {
                        @Override
                        public void run() {
                            b.a(f.this, throwable);
                        }
                    });
                }

            } else {
                // With no error callback, the failure is rethrown. On the queue thread this ends
                // its run loop.
                throw new RuntimeException("An exception occurred while executing a transaction",
                        throwable);
            }
        }
    }

    public static final class a_2 {

        b_2 c;
        c_2 d;
        /**
         * Defaults to true, so d runs through e.b unless this is changed.
         */
        boolean f = true;
        String e;
        final com.raizlabs.android.dbflow.f.a.a.c_2 a;
        final com.raizlabs.android.dbflow.config.d_2 b;
        /**
         * Defaults to false, so callbacks are posted to the main thread by default.
         */
        private boolean g;

        public a_2(com.raizlabs.android.dbflow.f.a.a.c_2 transaction,
                   com.raizlabs.android.dbflow.config.d_2 databaseDefinition) {
            this.a = transaction;
            this.b = databaseDefinition;
        }

        /**
         * @param errorCallback Called if this task encounters an error.
         */
        public a_2 a(b_2 errorCallback) {
            this.c = errorCallback;
            return this;
        }

        /**
         * @param successCallback The callback called when the task finishes successfully.
         */
        public a_2 a(c_2 successCallback) {
            this.d = successCallback;
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}
