/*
 * APIException subtype, so callers can catch not-logged-in failures by type.
 */
package com.pelrovia.agent.framework.exception;

/**
 * 未登录异常
 */

public class UnloggedException extends APIException {
    public UnloggedException(int code, String message) {
        super(code, message);
    }
}
