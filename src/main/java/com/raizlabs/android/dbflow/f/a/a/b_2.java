package com.raizlabs.android.dbflow.f.a.a;

import android.os.Looper;
import android.os.Process;

import com.raizlabs.android.dbflow.config.g;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Description: Thread that stores {@link f} tasks in a queue and processes them serially.
 */
public class b_2 extends Thread implements d_2 {

    /**
     * When b is true, tasks taken from the queue are dropped, and an interrupt clears the queue
     * and ends the thread.
     */
    private boolean b = false;
    private final LinkedBlockingQueue<f> a = new LinkedBlockingQueue<>();

    public b_2(String name) {
        super(name);
    }

    @Override
    public void a() {
        // Locked so two callers cannot both pass isAlive() and start twice. A start that still
        // fails is only logged.
        synchronized (this) {
            if (!isAlive()) {
                try {
                    start();
                } catch (IllegalThreadStateException ise) {
                    g.a(g.a_2.E, ise);
                }
            }
        }
    }

    @Override
    public void a(f transaction) {
        // The check and the add share one lock, so a task offered twice at once is still queued
        // once.
        synchronized (a) {
            // the same task is only held once in the queue
            if (!a.contains(transaction)) {
                a.add(transaction);
            }
        }
    }

    @Override
    public void run() {
        // Gives this thread a looper so code running here can create Handlers.
        Looper.prepare();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            f transactionTask = null;
            try {
                // Blocks until a task arrives. An interrupt ends the thread only when b is set;
                // otherwise it waits again.
                transactionTask = a.take();
            } catch (InterruptedException ie) {
                synchronized (this) {
                    if (b) {
                        synchronized (a) {
                            a.clear();
                        }
                        return;
                    }
                }
                continue;
            }
            if (!b) {
                // Runs tasks one at a time on this thread. An exception that escapes here ends the
                // loop.
                transactionTask.b();
            }
        }
    }
}
