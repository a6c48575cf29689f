/*
 * A checked exception that carries only a message string and no cause.
 */
package com.pelrovia.agent.exception;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
