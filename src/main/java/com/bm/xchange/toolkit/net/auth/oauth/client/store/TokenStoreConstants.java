/*
 * Shared names for token storage. These are the directory and file names, the property keys used
 * in stored token maps, and a one-day duration in milliseconds.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import java.util.concurrent.TimeUnit;

public final class TokenStoreConstants {
    public static final String TOKENS_DIR_NAME = "tokens";
    public static final String TOKEN_FILE_NAME = "token";

    /*
    My own current naming for token properties
     */
    public static final String TOKEN_PROP_KEY = "refresh_token";
    public static final String TOKEN_TYPE_PROP_KEY = "token_type";
    public static final String EXPIRES_AT_PROP_KEY = "expires_at";
    /**
     * TokenStoreImpl gives every refresh token it saves this type.
     */
    public static final String TOKEN_TYPE_REFRESH_VALUE = "refresh_token";

    private TokenStoreConstants() {
        // disable instantiation
    }

    /**
     * 1 day converted to milliseconds is 86,400,000.
     */
    public static final long DEFAULT_REFRESH_DURATION = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);


}
