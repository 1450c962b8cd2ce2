package com.bm.xchange.toolkit.net.auth.oauth;

/**
 * Names of the OAuth 2.0 (RFC 6749) and PKCE (RFC 7636) request and response parameters.
 * {@link #toString()} gives the name as it is sent.
 */
public enum OAuthParameter {

    RESPONSE_TYPE("response_type"),
    CLIENT_ID("client_id"),
    REDIRECT_URI("redirect_uri"),
    SCOPE("scope"),
    STATE("state"),
    CODE_CHALLENGE("code_challenge"),
    CODE_CHALLENGE_METHOD("code_challenge_method"),
    CODE_VERIFIER("code_verifier"),
    CODE("code"),
    GRANT_TYPE("grant_type"),
    REFRESH_TOKEN("refresh_token"),
    ACCESS_TOKEN("access_token"),
    TOKEN_TYPE("token_type"),
    TOKEN_EXPIRES_IN("expires_in"),
    ERROR("error"),
    ERROR_DESCRIPTION("error_description"),
    ERROR_URI("error_uri"),
    ;

    private final String value;

    OAuthParameter(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
