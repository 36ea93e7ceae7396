/*
 * Checked base exception for the HTTP module; its four constructors pass message and cause
 * straight to Exception.
 */
package com.dradenix.httpmodule.error;

public class MJException extends Exception {

    public MJException() {
    }

    public MJException(String message) {
        super(message);
    }

    public MJException(String message, Throwable cause) {
        super(message, cause);
    }

    public MJException(Throwable cause) {
        super(cause);
    }
}
