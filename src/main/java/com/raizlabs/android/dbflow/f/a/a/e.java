package com.raizlabs.android.dbflow.f.a.a;

import com.raizlabs.android.dbflow.f.g;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description: Applies a {@link c_2} to each model in order and reports progress to a {@link b_2}.
 */
public class e<TModel extends g> implements com.raizlabs.android.dbflow.f.a.a.c_2 {

    final List<TModel> b;
    final e.b_2<TModel> a;
    final c_2<TModel> c;

    /**
     * True reports progress on the executing thread; false posts each report to the main thread
     * through f.a.
     */
    final boolean d;

    e(a_2<TModel> builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
    }

    public interface c_2<TModel extends g> {

        /**
         * Apply the command on this model.
         */
        void a(TModel model);

    }

    public interface b_2<TModel extends g> {
        /**
         * Called when progress changed to a certain model.
         */
        void a(long progress, long total, TModel model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.f.a.g databaseWrapper) {
        // A null list does nothing. An empty list runs no command and reports no progress.
        if (b != null) {
            int totalCount = b.size();
            for (int i = 0; i < totalCount; i++) {
                TModel model = b.get(i);

                // The command runs before progress is reported, so a report means that model has
                // been applied.
                c.a(model);

                if (a != null) {
                    if (d) {
                        // Progress is the zero-based index, so 3 models report 0, 1 and 2 of 3,
                        // never 3 of 3.
                        a.a(i, totalCount, model);
                    } else {
                        // Copied into a final local because the Runnable runs later, after i has
                        // moved on.
                        final int index = i;
                        f.a.post(new Runnable() {
                            @Override
                            public void run() {
                                a.a(index, totalCount, model);
                            }
                        });
                    }
                }
            }
        }
    }

    public static final class a_2<TModel extends g> {

        b_2<TModel> a;
        List<TModel> b;
        private final c_2<TModel> c;
        private boolean d;

        public a_2(c_2<TModel> action) {
            b = new ArrayList<>();
            c = action;
        }

        /**
         * Null is ignored. Repeated calls append, so a model can appear more than once.
         */
        public a_2<TModel> a(Collection<? extends TModel> modelList) {
            if (modelList != null) {
                b.addAll(modelList);
            }
            return this;
        }

        public e<TModel> a() {
            return new e<>(this);
        }
    }
}
