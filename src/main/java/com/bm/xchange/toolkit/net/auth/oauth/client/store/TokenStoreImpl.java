/*
 * Stores access tokens in memory through AccessTokenService and refresh tokens on disk through
 * TokenConverter and TokenDataStore. put creates both and gives the access token an absolute
 * expiry one second early. getToken returns a cached access token only while the injected clock is
 * before its expiry, and evicts it otherwise. getRefreshTokenFromStore reads the file back,
 * treating an empty map as no token.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import com.bm.xchange.toolkit.net.auth.oauth.client.LocalToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.LocalTokenImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.RefreshToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.RefreshTokenImpl;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Clock;
import java.time.OffsetDateTime;
import java.time.temporal.TemporalAmount;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class TokenStoreImpl
        implements TokenStore {
    /**
     * Injected so that expiry calculations and checks use the same time source.
     */
    private final Clock clock;
    private final TokenDataStore dataStore;
    private final TokenConverter tokenConverter;
    private final AccessTokenService accessTokenService;


    public TokenStoreImpl(Clock clock,
                          TokenDataStore dataStore,
                          TokenConverter tokenConverter,
                          AccessTokenService accessTokenService) {
        this.clock = Objects.requireNonNull(clock);
        this.dataStore = Objects.requireNonNull(dataStore);
        this.tokenConverter = Objects.requireNonNull(tokenConverter);
        this.accessTokenService = Objects.requireNonNull(accessTokenService);
    }

    @Override
    public Optional<LocalToken> getToken(String purpose) throws IOException {
        Optional<LocalToken> accessToken = accessTokenService.getToken(purpose);
        if (!accessToken.isPresent()) {
            // not present
            return Optional.empty();
        }
        // An expired token is deleted on first lookup, so later calls return empty without
        // rechecking.
        if (!isValid(accessToken.get())) {
            // remove invalid
            accessTokenService.deleteToken(purpose);
            return Optional.empty();
        }
        return accessToken;
    }

    /**
     * The stored access token expires 1 second before the given expiry.
     */
    @Override
    public LocalToken put(Path tokenPath,
                          String purpose,
                          String refreshTokenType,
                          String accessToken,
                          TemporalAmount expiresIn,
                          String refreshToken) throws IOException {
        // Expiry is computed from the clock at storage time. For example, an expiresIn of 3600 s
        // stored at time T gives T + 3599 s.
        OffsetDateTime expiresAt = OffsetDateTime.now(clock).plus(expiresIn);
        expiresAt = expiresAt.minusSeconds(1);
        // The refreshTokenType argument becomes the local access token's type.
        LocalToken localToken = new LocalTokenImpl(refreshTokenType, accessToken, expiresAt);

        accessTokenService.storeToken(purpose, localToken);

        // The saved refresh token always has type "refresh_token", whatever refreshTokenType was
        // passed.
        RefreshToken refresh = new RefreshTokenImpl(TokenStoreConstants.TOKEN_TYPE_REFRESH_VALUE, refreshToken);
        Map<String, String> data = tokenConverter.objToMap(refresh);
        // Written after the access token is cached. A write failure therefore throws IOException
        // while the in-memory token stays stored.
        dataStore.putData(data, tokenPath);

        return localToken;
    }

    private boolean isValid(LocalToken localToken) {
        OffsetDateTime expiresAt = OffsetDateTime.from(localToken.getExpiresAt());
        // Valid only while now is strictly before expiry. At the exact expiry instant the token is
        // already invalid.
        if (!OffsetDateTime.now(clock).isBefore(expiresAt)) {
            return false;
        }
        return true;
    }

    @Override
    public Optional<RefreshToken> getRefreshTokenFromStore(Path tokenPath) throws IOException {
        Map<String, String> data = dataStore.getData(tokenPath);
        // An empty map covers both a missing file and a file with no entries.
        if (data.isEmpty()) {
            return Optional.empty();
        }
        // Malformed stored data throws InvalidTokenFormatException here rather than returning
        // empty.
        RefreshToken token = tokenConverter.mapToObj(data);
        return Optional.of(token);
    }
}
