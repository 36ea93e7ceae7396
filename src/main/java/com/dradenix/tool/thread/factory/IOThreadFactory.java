/*
 * Numbers threads like BaseThreadFactory, naming them "IOThread #1", "IOThread #2" and so on.
 */
package com.dradenix.tool.thread.factory;

public class IOThreadFactory extends BaseThreadFactory{
    public IOThreadFactory() {
        namePrefix = "IOThread";
    }
}
