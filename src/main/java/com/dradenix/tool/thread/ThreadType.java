package com.dradenix.tool.thread;

/**
 * The pool a task runs in.
 */
public enum ThreadType {
    IO_THREAD,
    CPU_THREAD,
    NORMAL_THREAD
}
