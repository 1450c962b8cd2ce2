package com.bm.xchange.toolkit.net.http.client.auth;

/**
 * A response telling that the client's credentials or grant were refused.
 */
public class AuthenticationFailedException extends AuthException {

    public AuthenticationFailedException(String message) {
        super(message);
    }
}
