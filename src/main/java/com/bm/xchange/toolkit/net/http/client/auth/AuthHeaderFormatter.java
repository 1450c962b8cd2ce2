package com.bm.xchange.toolkit.net.http.client.auth;

/**
 * Makes Authorization header values.
 */
public interface AuthHeaderFormatter {

    /**
     * @return the value for HTTP Basic authentication (RFC 7617)
     */
    String formatBasic(String user, String password);
}
