/*
 * ThreadFactory that names each thread as prefix plus " #" and a per-factory counter starting at
 * 1, e.g. "BaseThread #1" then "BaseThread #2"; subclasses only change the prefix.
 */
package com.dradenix.tool.thread.factory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按“前缀 #序号”命名线程的ThreadFactory基类
 *
 */
public class BaseThreadFactory implements ThreadFactory {
    protected final AtomicInteger sequence = new AtomicInteger(1);
    protected String              namePrefix;

    public BaseThreadFactory() {
        namePrefix = "BaseThread";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, namePrefix + " #" + sequence.getAndIncrement());
    }

}
