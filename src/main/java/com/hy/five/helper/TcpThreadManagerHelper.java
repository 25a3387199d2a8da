/*
 * Shares one fixed pool of 100 worker threads through a synchronized lazy singleton; submit() runs
 * each Thread's run() on a pool worker, tasks wait once all 100 are busy, and shutdownNow()
 * interrupts them.
 */
package com.hy.five.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理
 */
public class TcpThreadManagerHelper {

    private ExecutorService threadPool = Executors.newFixedThreadPool(100);
    private static TcpThreadManagerHelper threadManagerHelper;

    public synchronized static TcpThreadManagerHelper getInstance() {
        if (threadManagerHelper == null) {
            threadManagerHelper = new TcpThreadManagerHelper();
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
