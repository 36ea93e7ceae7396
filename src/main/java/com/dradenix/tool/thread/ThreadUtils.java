/*
 * Each Runnable is wrapped in a FutureTask and registered in sTasks under a new id. A
 * PrioritizedRunnable carrying the chosen priority then runs that FutureTask in one of three
 * fixed-size pools. The FutureTask removes its own entry when it completes or is cancelled, so
 * sTasks holds only unfinished tasks. cancel(int) can therefore reach a task that is waiting or
 * already running.
 */
package com.dradenix.tool.thread;

import com.dradenix.tool.thread.factory.CPUThreadFactory;
import com.dradenix.tool.thread.factory.IOThreadFactory;
import com.dradenix.tool.thread.factory.NormalThreadFactory;
import com.dradenix.tool.thread.priority.PrioritizedRunnable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks in the IO, CPU or normal pool, waiting tasks ordered by priority. Each task gets an
 * id that cancel(int) takes.
 */
public class ThreadUtils {
    private static final AtomicInteger sNextId = new AtomicInteger();
    private static final Map<Integer, Future<?>> sTasks = new ConcurrentHashMap<>();
    private static final ThreadPoolExecutor sIoPool = newPool(4, new IOThreadFactory());
    private static final ThreadPoolExecutor sCpuPool = newPool(Runtime.getRuntime().availableProcessors(), new CPUThreadFactory());
    private static final ThreadPoolExecutor sNormalPool = newPool(2, new NormalThreadFactory());

    private static ThreadPoolExecutor newPool(int threads, ThreadFactory factory) {
        // Core and maximum sizes are equal and the queue is unbounded, so a pool never grows
        // beyond threads. allowCoreThreadTimeOut lets idle threads end after 30 seconds, so an
        // unused pool holds no threads.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), factory);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static int execute(Runnable runnable) {
        return execute(runnable, ThreadType.NORMAL_THREAD, ThreadPriority.NORMAL);
    }

    public static int execute(Runnable runnable, ThreadType type, ThreadPriority priority) {
        final int id = sNextId.incrementAndGet();
        final FutureTask<Void> future = new FutureTask<Void>(runnable, null) {
            @Override
            protected void done() {
                sTasks.remove(id);
            }
        };
        // The put comes before pool.execute. If it came after and the task finished first, done's
        // remove would run before the put and leave a stale entry. Putting it first also lets a
        // cancel that arrives before the task starts find it.
        sTasks.put(id, future);
        ThreadPoolExecutor pool = type == ThreadType.IO_THREAD ? sIoPool : type == ThreadType.CPU_THREAD ? sCpuPool : sNormalPool;
        pool.execute(new PrioritizedRunnable(priority) {
            @Override
            public void run() {
                future.run();
            }
        });
        return id;
    }

    /** Cancels the task with this id; unknown ids (e.g. -1) do nothing. */
    public static void cancel(int id) {
        // remove rather than get, so a second cancel of the same id does nothing. cancel(true)
        // interrupts the worker thread if the task is already running.
        Future<?> future = sTasks.remove(id);
        if (future != null) {
            future.cancel(true);
        }
    }
}
