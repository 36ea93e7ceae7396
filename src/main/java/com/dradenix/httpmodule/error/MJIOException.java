/*
 * MJException subtype mirroring its four constructors, so a catch of MJException also catches this
 * type.
 */
package com.dradenix.httpmodule.error;

public class MJIOException extends MJException {

    public MJIOException() {
    }

    public MJIOException(String message) {
        super(message);
    }

    public MJIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public MJIOException(Throwable cause) {
        super(cause);
    }
}
