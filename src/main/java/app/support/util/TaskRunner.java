/*
 * Lazily created singleton holding two executors: a cached pool for independent background work
 * and one thread for tasks that must run in order.
 */
package app.support.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static TaskRunner instance;

    /**
     * Reuses idle threads and starts new ones as needed, so tasks here run concurrently with no
     * set order.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    /**
     * Runs tasks one after another, in the order given, on one background thread.
     */
    public void enqueue(Runnable task) {
        queue.execute(task);
    }
}
