/*
 * Holds access tokens in a static HashMap, so every instance reads and writes the same entries for
 * the life of the class. The protected constructor seeds one entry keyed by host. Null tokens are
 * rejected on put, and lookups wrap a missing key as an empty Optional.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import com.bm.xchange.toolkit.net.auth.oauth.client.LocalToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class AccessTokenServiceImpl implements AccessTokenService {
    /**
     * Static, so tokens stored through one instance are visible through all others.
     */
    static Map<String, LocalToken> tokenMap;

    static {
        tokenMap = new HashMap<>();
    }

    public AccessTokenServiceImpl() {
    }

    protected AccessTokenServiceImpl(String host, LocalToken localToken) {
        tokenMap.put(host, Objects.requireNonNull(localToken));
    }


    @Override
    public void storeToken(String purpose, LocalToken token) {
        tokenMap.put(purpose, Objects.requireNonNull(token));
    }

    @Override
    public Optional<LocalToken> getToken(String purpose) {
        return Optional.ofNullable(tokenMap.get(purpose));
    }

    @Override
    public void deleteToken(String purpose) {
        tokenMap.remove(purpose);
    }
}
