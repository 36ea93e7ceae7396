/*
 * Numbers threads like BaseThreadFactory, naming them "CPUThread #1", "CPUThread #2" and so on.
 */
package com.dradenix.tool.thread.factory;

/**
 * CPU线程ThreadFactory
 *
 */
public class CPUThreadFactory extends BaseThreadFactory{
    public CPUThreadFactory() {
        namePrefix = "CPUThread";
    }
}
