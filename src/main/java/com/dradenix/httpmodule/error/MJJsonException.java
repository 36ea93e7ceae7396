/*
 * MJException subtype built only from a message, with no cause.
 */
package com.dradenix.httpmodule.error;

public class MJJsonException extends MJException {

    public MJJsonException(String message) {
        super(message);
    }
}
