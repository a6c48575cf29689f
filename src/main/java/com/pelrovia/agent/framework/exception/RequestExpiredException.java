/*
 * APIException subtype, so callers can catch request-expiry failures by type.
 */
package com.pelrovia.agent.framework.exception;

/**
 * 请求过期异常
 */

public class RequestExpiredException extends APIException {
    public RequestExpiredException(int code, String message) {
        super(code, message);
    }
}
