/*
 * Unsynchronized public counters for a pool's active, queued, completed and failed tasks.
 */
package com.dradenix.tool.thread.stats;

/**
 * 线程池的状态计数
 */
public class ThreadStats {
    public int active;
    public int queued;
    public int completed;
    public int failed;
}
