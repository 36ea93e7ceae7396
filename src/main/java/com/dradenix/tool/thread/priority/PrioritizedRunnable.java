/*
 * Abstract Runnable carrying a ThreadPriority, with a natural ordering ascending by that
 * priority's numeric value.
 */
package com.dradenix.tool.thread.priority;

import com.dradenix.tool.thread.ThreadPriority;

/**
 * 线程优先级Runnable
 */

public abstract class PrioritizedRunnable implements Runnable, Comparable<PrioritizedRunnable>{

    private ThreadPriority priority = ThreadPriority.LOW;

    public PrioritizedRunnable(ThreadPriority priority){
        this.priority = priority;
    }

    @Override
    public int compareTo(PrioritizedRunnable another) {
        if(another == null) return 1;
        // Difference of the two values, so the lower value ranks first: values 1 and 3 give -2; a
        // null argument returns 1, ranking this after it.
        return this.getPriority().getPriorityValue() - another.getPriority().getPriorityValue();
    }

    public ThreadPriority getPriority() {
        return priority;
    }

    public void setMJPriority(ThreadPriority priority) {
        this.priority = priority;
    }
}
