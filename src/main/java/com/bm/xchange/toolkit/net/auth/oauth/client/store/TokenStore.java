/*
 * Combines access-token lookup by purpose with refresh-token persistence at a file path. put
 * records both at once. The two reads are independent, so getToken never touches the file.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import com.bm.xchange.toolkit.net.auth.oauth.client.LocalToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.RefreshToken;

import java.io.IOException;
import java.nio.file.Path;
import java.time.temporal.TemporalAmount;
import java.util.Optional;

public interface TokenStore {
    Optional<LocalToken> getToken(String purpose) throws IOException;

    LocalToken put(Path tokenPath,
                   String purpose,
                   String refreshTokenType,
                   String accessToken,
                   TemporalAmount expiresIn,
                   String refreshToken) throws IOException;

    Optional<RefreshToken> getRefreshTokenFromStore(Path tokenPath) throws IOException;
}
