/*
 * Collects the string and number members of a token response's top-level object as the JSON parser
 * pushes events, then answers typed getters about them. depth counts open objects and arrays, and
 * only members at depth 1 are recorded. memberName holds the last top-level name, which the next
 * value event at that depth pairs with. The maps are never cleared, so one instance serves one
 * parse. A getter returns empty when its member is absent or had a different JSON type.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token;

import com.bm.xchange.toolkit.json.parse.JsonPushHandler;
import com.bm.xchange.toolkit.net.auth.oauth.OAuthParameter;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Keeps the string and number members of the top-level object of a token response (RFC 6749
 * 5.1 and 5.2). Nested values are skipped.
 */
public class TokenJsonPushHandler implements JsonPushHandler {
    private final Map<String, String> strings = new HashMap<>();
    private final Map<String, BigDecimal> numbers = new HashMap<>();
    /**
     * 0 outside the root and 1 inside the top-level object. Each nested object or array raises it
     * by one.
     */
    private int depth;
    private String memberName;

    @Override
    public void startObject() {
        depth++;
    }

    @Override
    public void endObject() {
        depth--;
    }

    @Override
    public void startArray() {
        depth++;
    }

    @Override
    public void endArray() {
        depth--;
    }

    @Override
    public void memberName(String name) {
        // For {"a":{"b":1},"c":"x"}, "b" at depth 2 is skipped, so it cannot replace the pending
        // top-level name.
        if (depth == 1) {
            memberName = name;
        }
    }

    @Override
    public void stringValue(String value) {
        if (depth == 1) {
            // A repeated name keeps its last value.
            strings.put(memberName, value);
        }
    }

    @Override
    public void numberValue(BigDecimal value) {
        if (depth == 1) {
            numbers.put(memberName, value);
        }
    }

    /**
     * Booleans and nulls are dropped, so a member holding true or null reads as absent.
     */
    @Override
    public void booleanValue(boolean value) {
    }

    @Override
    public void nullValue() {
    }

    public Optional<String> getError() {
        return getString(OAuthParameter.ERROR);
    }

    public Optional<String> getErrorDesc() {
        return getString(OAuthParameter.ERROR_DESCRIPTION);
    }

    public Optional<String> getErrorUri() {
        return getString(OAuthParameter.ERROR_URI);
    }

    public Optional<String> getTokenType() {
        return getString(OAuthParameter.TOKEN_TYPE);
    }

    public Optional<String> getAccessToken() {
        return getString(OAuthParameter.ACCESS_TOKEN);
    }

    public Optional<String> getRefreshToken() {
        return getString(OAuthParameter.REFRESH_TOKEN);
    }

    public Optional<String> getScope() {
        return getString(OAuthParameter.SCOPE);
    }

    /**
     * The lifetime in seconds as given, fraction included.
     */
    public Optional<Duration> getExpiresIn() {
        // Whole seconds come from longValue and the fraction becomes nanoseconds. For example,
        // 3600.25 gives 3600 s plus 0.25 × 10^9 = 250000000 ns. A string such as "3600" is not a
        // number event and gives empty.
        return Optional.ofNullable(numbers.get(OAuthParameter.TOKEN_EXPIRES_IN.toString()))
                .map(seconds -> Duration.ofSeconds(seconds.longValue(),
                        seconds.remainder(BigDecimal.ONE).movePointRight(9).longValue()));
    }

    private Optional<String> getString(OAuthParameter parameter) {
        return Optional.ofNullable(strings.get(parameter.toString()));
    }
}
