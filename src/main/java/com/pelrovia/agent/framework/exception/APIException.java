/*
 * Unchecked exception carrying an integer code, with getMessage returning its own message field
 * rather than the superclass's.
 */
package com.pelrovia.agent.framework.exception;

/**
 * API异常
 */

public class APIException extends RuntimeException {
    private int code;
    private String message;

    public APIException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
