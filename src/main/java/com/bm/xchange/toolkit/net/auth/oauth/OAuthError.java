package com.bm.xchange.toolkit.net.auth.oauth;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Error codes of the authorization response (RFC 6749 4.1.2.1) and of the token response
 * (RFC 6749 5.2). {@link #toString()} gives the code as it is sent.
 */
public enum OAuthError {

    INVALID_REQUEST("invalid_request"),
    UNAUTHORIZED_CLIENT("unauthorized_client"),
    ACCESS_DENIED("access_denied"),
    UNSUPPORTED_RESPONSE_TYPE("unsupported_response_type"),
    INVALID_SCOPE("invalid_scope"),
    SERVER_ERROR("server_error"),
    TEMPORARILY_UNAVAILABLE("temporarily_unavailable"),
    INVALID_CLIENT("invalid_client"),
    INVALID_GRANT("invalid_grant"),
    UNSUPPORTED_GRANT_TYPE("unsupported_grant_type"),
    ;

    private final String value;

    OAuthError(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    private static final Map<String, OAuthError> STRING_MAP = Stream.of(OAuthError.values())
            .collect(Collectors.toMap(Object::toString, Function.identity()));

    /**
     * Finds the error for a code as it is sent. An unknown or null code gives an empty Optional.
     */
    public static Optional<OAuthError> lookup(String code) {
        return Optional.ofNullable(STRING_MAP.get(code));
    }
}
