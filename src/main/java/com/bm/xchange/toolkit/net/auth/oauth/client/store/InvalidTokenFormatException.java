package com.bm.xchange.toolkit.net.auth.oauth.client.store;

/**
 * Thrown when stored token data lacks a required property or holds one that cannot be read.
 */
public class InvalidTokenFormatException extends RuntimeException {

    public InvalidTokenFormatException(String message) {
        super(message);
    }

    public InvalidTokenFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
