package com.dradenix.requestcore;

/**
 * A failed request, with the code that says why (e.g. 602 HTTP error, 1001 no network).
 */
public class MJException extends Exception {
    private final int code;

    public MJException(int code) {
        this(code, "error code " + code);
    }

    public MJException(int code, String message) {
        super(message);
        this.code = code;
    }

    public MJException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "MJException{code=" + code + ", message=" + getMessage() + "}";
    }
}
