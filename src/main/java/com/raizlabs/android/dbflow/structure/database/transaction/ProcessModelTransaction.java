/*
 * Applies one ProcessModel command to each model in a list, in list order, within whatever
 * database call executes it. After each model, an optional OnModelProcessListener is told the
 * index and the total, either directly or posted to the main thread. Builder collects the models
 * and the command, and the constructor takes the builder's list itself rather than a copy.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description: Applies a {@link ProcessModel} to each model in order and reports progress to a {@link OnModelProcessListener}.
 */
public class ProcessModelTransaction<TModel extends Model> implements ITransaction {

    /**
     * The same list object the builder holds, so models added to the builder after build() are
     * also processed by this transaction.
     */
    final List<TModel> models;
    final ProcessModelTransaction.OnModelProcessListener<TModel> processListener;
    final ProcessModel<TModel> processModel;

    /**
     * True reports progress on the executing thread; false posts each report to the main thread
     * through Transaction.TRANSACTION_HANDLER.
     */
    final boolean runProcessListenerOnSameThread;

    ProcessModelTransaction(Builder<TModel> builder) {
        processListener = builder.processListener;
        models = builder.models;
        processModel = builder.processModel;
        runProcessListenerOnSameThread = builder.runProcessListenerOnSameThread;
    }

    /**
     * The command that execute applies to each model; an exception thrown here stops the loop and
     * leaves later models unprocessed and unreported.
     */
    public interface ProcessModel<TModel extends Model> {

        /**
         * Apply the command on this model.
         */
        void processModel(TModel model);

    }

    /**
     * progress is the zero-based index of the model just processed, and total is the list size.
     */
    public interface OnModelProcessListener<TModel extends Model> {
        /**
         * Called when progress changed to a certain model.
         */
        void onModelProcessed(long progress, long total, TModel model);
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        // A null list does nothing. An empty list runs no command and reports no progress.
        if (models != null) {
            // The size is read once before the loop, and that number is passed as the total in
            // every report.
            int totalCount = models.size();
            for (int i = 0; i < totalCount; i++) {
                TModel model = models.get(i);

                // The command runs before progress is reported, so a report means that model has
                // been applied.
                processModel.processModel(model);

                if (processListener != null) {
                    if (runProcessListenerOnSameThread) {
                        // Progress is the zero-based index, so 3 models report 0, 1 and 2 of 3,
                        // never 3 of 3.
                        processListener.onModelProcessed(i, totalCount, model);
                    } else {
                        // Copied into a final local because the Runnable runs later, after i has
                        // moved on.
                        final int index = i;
                        // Posted reports run later on the main thread, in the order they were
                        // posted, possibly after execute has returned.
                        Transaction.TRANSACTION_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                processListener.onModelProcessed(index, totalCount, model);
                            }
                        });
                    }
                }
            }
        }
    }

    public static final class Builder<TModel extends Model> {

        OnModelProcessListener<TModel> processListener;
        List<TModel> models;
        private final ProcessModel<TModel> processModel;
        private boolean runProcessListenerOnSameThread;

        /**
         * The list starts empty, so a build without addAll gives a transaction that processes
         * nothing.
         */
        public Builder(ProcessModel<TModel> action) {
            models = new ArrayList<>();
            processModel = action;
        }

        /**
         * Null is ignored. Repeated calls append, so a model can appear more than once.
         */
        public Builder<TModel> addAll(Collection<? extends TModel> modelList) {
            if (modelList != null) {
                models.addAll(modelList);
            }
            return this;
        }

        /**
         * Each call makes a new transaction that shares this builder's model list.
         */
        public ProcessModelTransaction<TModel> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}
