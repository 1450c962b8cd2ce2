/*
 * Joins user and password with a colon, then Base64-encodes the UTF-8 bytes. For example, user "a"
 * and password "b" give "Basic YTpi".
 */
package com.bm.xchange.toolkit.net.http.client.auth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Implementation of {@link AuthHeaderFormatter}.
 */
public class AuthHeaderFormatterImpl implements AuthHeaderFormatter {

    @Override
    public String formatBasic(String user, String password) {
        String credentials = user + ":" + password;
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }
}
