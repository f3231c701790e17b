/*
 * Wraps an ITransaction together with its database, a name and optional success and error
 * callbacks, all set through Builder. execute hands the task to the database's transaction
 * manager, whose queue thread later calls executeSync. executeSync runs the work either through
 * executeTransaction or directly on the writable database, then reports success or failure. Each
 * report runs either on the executing thread or posted to the main thread through
 * TRANSACTION_HANDLER.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Description: A transaction task that {@link #execute()} hands to the database's queue and
 * {@link #executeSync()} runs.
 */
public final class Transaction {

    /**
     * Callbacks posted here run on the main thread.
     */
    static final Handler TRANSACTION_HANDLER = new Handler(Looper.getMainLooper());

    public interface Error {

        /**
         * Called if there was an error executing the transaction. An error may occure if your
         * {@link ITransaction#execute(DatabaseWrapper)}
         * method throws an exception or it fails during it's operation on the database.
         *
         * @param transaction The transaction that failed
         * @param error       The resulting error.
         */
        void onError(Transaction transaction, Throwable error);

    }

    public interface Success {

        /**
         * Called after the transaction finished operation.
         *
         * @param transaction This transaction.
         */
        void onSuccess(Transaction transaction);

    }

    /**
     * Optional; when it is null, executeSync rethrows a failure instead of reporting it.
     */
    final Error errorCallback;
    /**
     * Optional; when it is null, success is not reported at all.
     */
    final Success successCallback;
    final ITransaction transaction;
    final DatabaseDefinition databaseDefinition;
    /**
     * True runs transaction through databaseDefinition.executeTransaction; false calls
     * transaction.execute directly with databaseDefinition.getWritableDatabase().
     */
    final boolean shouldRunInTransaction;
    final String name;
    /**
     * True runs callbacks on the executing thread; false posts them to the main thread.
     */
    final boolean runCallbacksOnSameThread;

    /**
     * Copies every builder field, so later calls on the builder do not change a transaction that
     * is already built.
     */
    Transaction(Builder builder) {
        this.databaseDefinition = builder.databaseDefinition;
        this.errorCallback = builder.errorCallback;
        this.successCallback = builder.successCallback;
        this.transaction = builder.transaction;
        this.name = builder.name;
        this.shouldRunInTransaction = builder.shouldRunInTransaction;
        this.runCallbacksOnSameThread = builder.runCallbacksOnSameThread;
    }

    /**
     * Only queues this task on the database's queue. executeSync() runs it later on that thread.
     */
    public void execute() {
        databaseDefinition.getTransactionManager().addTransaction(this);
    }

    /**
     * Runs on the calling thread, which is the queue thread when the task was queued through execute().
     */
    public void executeSync() {
        try {
            if (shouldRunInTransaction) {
                databaseDefinition.executeTransaction(transaction);
            } else {
                transaction.execute(databaseDefinition.getWritableDatabase());
            }
            // With h set, an exception thrown by the success callback falls into the catch and
            // reaches the error callback.
            if (successCallback != null) {
                if (runCallbacksOnSameThread) {
                    successCallback.onSuccess(this);
                } else {
                    // A posted success callback runs later on the main thread, so an exception it
                    // throws there never reaches this catch.
                    TRANSACTION_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onSuccess(Transaction.this);
                        }
                    });
                }
            }
        } catch (final Throwable throwable) {
            // Every Throwable lands here, including Errors as well as exceptions, and the error
            // callback receives it exactly as thrown.
            if (errorCallback != null) {

                if (runCallbacksOnSameThread) {
                    errorCallback.onError(this, throwable);
                } else {
                    // The final throwable is captured for the Runnable; executeSync has already
                    // returned normally by the time the main thread reports it.
                    TRANSACTION_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onError(Transaction.this, throwable);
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

    /**
     * Collects the settings for one Transaction: the work and the database are fixed at
     * construction, and the callbacks are set through the chained methods.
     */
    public static final class Builder {

        Error errorCallback;
        Success successCallback;
        /**
         * Defaults to true, so transaction runs through databaseDefinition.executeTransaction unless this is changed.
         */
        boolean shouldRunInTransaction = true;
        String name;
        final ITransaction transaction;
        final DatabaseDefinition databaseDefinition;
        /**
         * Defaults to false, so callbacks are posted to the main thread by default.
         */
        private boolean runCallbacksOnSameThread;

        /**
         * Neither argument is checked here: a null database makes execute throw
         * NullPointerException at once, while inside executeSync the same failure goes through the
         * error path.
         */
        public Builder(ITransaction transaction,
                   DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        /**
         * @param errorCallback Called if this task encounters an error.
         */
        public Builder error(Error errorCallback) {
            // Calling again replaces the earlier callback, and passing null clears it.
            this.errorCallback = errorCallback;
            return this;
        }

        /**
         * @param successCallback The callback called when the task finishes successfully.
         */
        public Builder success(Success successCallback) {
            // Calling again replaces the earlier callback, and passing null clears it.
            this.successCallback = successCallback;
            return this;
        }

        /**
         * Each call makes a new Transaction from the settings as they are at that moment.
         */
        public Transaction build() {
            return new Transaction(this);
        }
    }
}
