/*
 * Common status contract: a success flag, a numeric code and a description.
 */
package com.dradenix.requestcore.entity;

abstract public class BaseResult {

    String formatDesc(boolean withCode) {
        // Example: desc "no rc" and code 601 with withCode true give "no rc(601)"; with false they
        // give "no rc".
        return getDesc() + (withCode ? ("(" + getCode() + ")") : "");
    }

    public abstract boolean isOk();

    public abstract int getCode();

    public abstract String getDesc();

    @Override
    public String toString() {
        return "isOK:" + isOk() + ", code:" + getCode() + ", desc:" + getDesc();
    }
}
