package com.bm.xchange.toolkit.net.http;

/**
 * HTTP response status codes in use here.
 */
public enum HttpStatus {

    OK(200),
    BAD_REQUEST(400),
    FORBIDDEN(403),
    METHOD_NOT_ALLOWED(405),
    INTERNAL_SERVER_ERROR(500),
    SERVICE_UNAVAILABLE(503),
    ;

    private final int code;

    HttpStatus(int code) {
        this.code = code;
    }

    /**
     * @return the numeric status code
     */
    public int getCode() {
        return code;
    }
}
