package com.bm.xchange.toolkit.net.auth.oauth;

/**
 * OAuth 2.0 grant types. {@link #toString()} gives the value sent as grant_type.
 */
public enum GrantType {

    AUTHORIZATION_CODE("authorization_code"),
    REFRESH_TOKEN("refresh_token"),
    ;

    private final String value;

    GrantType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
