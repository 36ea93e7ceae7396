package com.dradenix.tool.thread;

/**
 * Queue order of waiting tasks: the lowest value runs first.
 */
public enum ThreadPriority {
    HIGH(0),
    NORMAL(1),
    LOW(2);

    private final int mValue;

    ThreadPriority(int value) {
        mValue = value;
    }

    public int getPriorityValue() {
        return mValue;
    }
}
