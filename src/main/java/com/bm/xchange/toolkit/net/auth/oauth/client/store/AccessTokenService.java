/*
 * In-memory lookup of local access tokens keyed by a purpose string.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import com.bm.xchange.toolkit.net.auth.oauth.client.LocalToken;

import java.util.Optional;

public interface AccessTokenService {
    void storeToken(String purpose, LocalToken token);

    Optional<LocalToken> getToken(String purpose);

    void deleteToken(String purpose);
}
