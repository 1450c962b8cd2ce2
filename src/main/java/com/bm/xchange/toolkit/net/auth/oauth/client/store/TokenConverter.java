/*
 * Converts a refresh token to and from a flat string map for storage.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import com.bm.xchange.toolkit.net.auth.oauth.client.RefreshToken;

import java.util.Map;

public interface TokenConverter {
    Map<String, String> objToMap(RefreshToken refreshToken);

    RefreshToken mapToObj(Map<String, String> map) throws InvalidTokenFormatException;
}
