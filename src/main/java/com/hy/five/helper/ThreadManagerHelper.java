/*
 * Shares one cached thread pool through a lazily created singleton; it starts new threads as
 * needed and reuses idle ones, and shutdownNow() interrupts the running tasks.
 */
package com.hy.five.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManagerHelper {

    private ExecutorService threadPool = Executors.newCachedThreadPool();
    private static ThreadManagerHelper threadManagerHelper;

    public static ThreadManagerHelper getInstance() {
        if (threadManagerHelper == null) {
            threadManagerHelper = new ThreadManagerHelper();
        }
        return threadManagerHelper;
    }

    /**
     * 添加任务
     */
    public void submit(Thread thread) {
        threadPool.submit(thread);
    }

    public void shutdownNow() {
        threadPool.shutdownNow();
    }
}
