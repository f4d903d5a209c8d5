/*
 * One shared cached pool: threads are made on demand and reused when idle, with no cap, so
 * submitted jobs may run at once and in any order.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background pool for small jobs. */
public class ThreadUtil {
    private static final ThreadUtil INSTANCE = new ThreadUtil();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadUtil getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
