package com.bm.xchange.toolkit.net.http.client;

/**
 * Thrown when a remote service answers with a response that cannot be used. Unchecked, so that it
 * passes through flows that declare only I/O and interruption.
 */
public class UnexpectedResponseException extends RuntimeException {

    public UnexpectedResponseException(String message) {
        super(message);
    }

    public UnexpectedResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
