package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token;

import com.bm.xchange.toolkit.net.auth.oauth.client.OAuthFlowComponent;
import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;

import java.io.IOException;

/**
 * Client of an OAuth 2.0 token endpoint.
 */
public interface TokenClient extends OAuthFlowComponent {

    /**
     * Exchanges an authorization code for a token (RFC 6749 4.1.3, with the PKCE code verifier).
     *
     * @param oauthConf OAuth client settings
     * @param remoteConf Auth server settings
     * @param code the authorization code
     * @return the token
     * @throws IOException IO errors
     * @throws InterruptedException if interrupted while waiting for the response
     * @throws InvalidOAuthConfException When OAuth configuration is invalid
     * @throws UnexpectedResponseException if the response holds an error or no token
     */
    RemoteToken codeToToken(OAuthClientConf oauthConf, RemoteConf remoteConf, String code)
            throws IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException;

    /**
     * Exchanges a refresh token for a new access token (RFC 6749 6).
     *
     * @param oauthConf OAuth client settings
     * @param remoteConf Auth server settings
     * @param refreshToken the refresh token value
     * @return the token
     * @throws IOException IO errors
     * @throws InterruptedException if interrupted while waiting for the response
     */
    RemoteToken refreshTokenToAccessToken(OAuthClientConf oauthConf, RemoteConf remoteConf, String refreshToken)
            throws IOException, InterruptedException;
}
