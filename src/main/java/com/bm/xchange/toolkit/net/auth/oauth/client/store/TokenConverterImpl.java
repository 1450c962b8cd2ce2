/*
 * Maps a refresh token onto string properties and back. It uses the keys token_type, refresh_token
 * and the optional expires_at. The keys match those in TokenStoreConstants. expires_at is written
 * with OffsetDateTime.toString and read with OffsetDateTime.parse, so a written map reads back to
 * the same instant and offset.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import com.bm.xchange.toolkit.net.auth.oauth.client.RefreshToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.RefreshTokenImpl;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

public class TokenConverterImpl
        implements TokenConverter {

    @Override
    public Map<String, String> objToMap(RefreshToken refreshToken) {
        Map<String, String> props = new HashMap<>();

        props.put("token_type", refreshToken.getType());
        props.put("refresh_token", refreshToken.getValue());

        // optional
        if (refreshToken.getExpiresAt().isPresent()) {
            // Added only when present, which is why mapToObj treats the key as optional.
            props.put("expires_at", refreshToken.getExpiresAt().get().toString());
        }

        return props;
    }

    @Override
    public RefreshToken mapToObj(Map<String, String> map) {
        String type = getRequiredStringProp(map, "token_type");
        String value = getRequiredStringProp(map, "refresh_token");

        RefreshToken refresh = new RefreshTokenImpl(type, value);

        // containsKey is checked first, so a key mapped to null still fails as a missing property.
        if (map.containsKey("expires_at")) {
            String expiresAtString = getRequiredStringProp(map, "expires_at");
            OffsetDateTime expiresAt;
            try {
                expiresAt = OffsetDateTime.parse(expiresAtString);
            } catch (DateTimeParseException e) {
                // An unparseable date is reported as a token format error, with the parse
                // exception kept as the cause.
                throw new InvalidTokenFormatException("Invalid expires_at format: " + expiresAtString, e);
            }
            refresh.setExpiresAt(expiresAt);
        }
        return refresh;
    }

    /**
     * A null value and an absent key are treated alike: both throw InvalidTokenFormatException
     * naming the property.
     */
    private String getRequiredStringProp(Map<String, String> map, String propName) {
        String propVal = map.get(propName);
        if (propVal == null) {
            throw new InvalidTokenFormatException("Missing token property " + propName);
        }
        return propVal;
    }
}
