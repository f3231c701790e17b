/*
 * Runs Transaction tasks one at a time on a background thread that has its own looper. add queues
 * a task unless it is already waiting, startIfNotAlive starts the thread, and run takes tasks in
 * arrival order and calls executeSync on each. After an interrupt, run reads isQuitting under this
 * object's lock, the same lock startIfNotAlive holds.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Looper;
import android.os.Process;
import com.raizlabs.android.dbflow.config.FlowLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Description: Thread that stores {@link Transaction} tasks in a queue and processes them serially.
 */
public class DefaultTransactionQueue extends Thread implements ITransactionQueue {

    /**
     * When isQuitting is true, tasks taken from the queue are dropped, and an interrupt clears the queue
     * and ends the thread.
     */
    private boolean isQuitting = false;
    /**
     * Unbounded and first-in first-out, so add never blocks and tasks run in the order they were
     * added.
     */
    private final LinkedBlockingQueue<Transaction> queue = new LinkedBlockingQueue<>();

    public DefaultTransactionQueue(String name) {
        super(name);
    }

    @Override
    public void startIfNotAlive() {
        // Locked so two callers cannot both pass isAlive() and start twice. A start that still
        // fails is only logged.
        synchronized (this) {
            // isAlive is false both before the first start and after the thread has ended; a
            // thread that has ended cannot be started again, so start throws
            // IllegalThreadStateException, which is then logged.
            if (!isAlive()) {
                try {
                    start();
                } catch (IllegalThreadStateException ise) {
                    FlowLog.log(FlowLog.Level.E, ise);
                }
            }
        }
    }

    @Override
    public void add(Transaction transaction) {
        // The check and the add share one lock, so a task offered twice at once is still queued
        // once.
        synchronized (queue) {
            // the same task is only held once in the queue
            if (!queue.contains(transaction)) {
                // contains walks the whole queue, so each add takes time in proportion to the
                // number of waiting tasks.
                queue.add(transaction);
            }
        }
    }

    @Override
    public void run() {
        // Gives this thread a looper so code running here can create Handlers.
        Looper.prepare();
        // Background priority keeps database work from competing with the UI thread for CPU time.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            Transaction transactionTask = null;
            try {
                // Blocks until a task arrives. An interrupt ends the thread only when isQuitting is set;
                // otherwise it waits again.
                transactionTask = queue.take();
            } catch (InterruptedException ie) {
                synchronized (this) {
                    if (isQuitting) {
                        synchronized (queue) {
                            queue.clear();
                        }
                        return;
                    }
                }
                continue;
            }
            // A task taken while isQuitting is true is dropped without running, so neither of its
            // callbacks is ever called.
            if (!isQuitting) {
                // Runs tasks one at a time on this thread. An exception that escapes here ends the
                // loop.
                transactionTask.executeSync();
            }
        }
    }
}
