package com.bm.xchange.toolkit.net.http.client.auth;

import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;

/**
 * A response telling that the client is not authorized.
 */
public class AuthException extends UnexpectedResponseException {

    public AuthException(String message) {
        super(message);
    }
}
