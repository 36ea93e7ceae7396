/*
 * A unit of update work that a caller runs by calling execute().
 */
package com.dradenix.weatherprovider.update;

public interface UpdateTask {
    void execute();
}
