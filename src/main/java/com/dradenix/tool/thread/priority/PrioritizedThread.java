/*
 * Abstract Thread carrying its own ThreadPriority, kept apart from Thread's int priority and
 * ordered by that priority's numeric value.
 */
package com.dradenix.tool.thread.priority;

import com.dradenix.tool.thread.ThreadPriority;

public abstract class PrioritizedThread extends Thread implements Comparable<PrioritizedThread>{

    private ThreadPriority priority = ThreadPriority.LOW;

    public PrioritizedThread(ThreadPriority priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(PrioritizedThread another) {
        if (another == null)
            return 1;
        // The lower value ranks first, e.g. 2 against 5 gives -3; setMJPriority never calls
        // Thread.setPriority.
        return this.getMJPriority().getPriorityValue() - another.getMJPriority().getPriorityValue();
    }

    public ThreadPriority getMJPriority() {
        return priority;
    }

    public void setMJPriority(ThreadPriority priority) {
        this.priority = priority;
    }
}
