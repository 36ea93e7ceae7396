/*
 * Another message-only MJJsonException subtype; it carries no cause.
 */
package com.dradenix.httpmodule.error;

public class MJParamJSONException extends MJJsonException {

    public MJParamJSONException(String message) {
        super(message);
    }
}
