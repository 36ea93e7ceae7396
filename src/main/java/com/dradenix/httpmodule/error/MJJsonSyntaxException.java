/*
 * Message-only subtype of MJJsonException, caught by handlers of either parent.
 */
package com.dradenix.httpmodule.error;

public class MJJsonSyntaxException extends MJJsonException {


    public MJJsonSyntaxException(String message) {
        super(message);
    }
}
