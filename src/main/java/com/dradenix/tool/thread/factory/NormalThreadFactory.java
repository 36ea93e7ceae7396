/*
 * Numbers threads like BaseThreadFactory, naming them "NormalThread #1", "NormalThread #2" and so
 * on.
 */
package com.dradenix.tool.thread.factory;

/**
 * Normal线程ThreadFactory
 *
 */
public class NormalThreadFactory extends BaseThreadFactory{

    public NormalThreadFactory() {
        namePrefix = "NormalThread";
    }
}
