package com.bm.xchange.toolkit.net.auth.oauth.client.conf;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.oauth.util.crypto.CodeVerifier;

import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;

/**
 * OAuth 2.0 client configuration.
 */
public interface OAuthClientConf {

    /**
     * OAuth grant type required for this client.
     * 
     * @return OAuth grant type
     */
    GrantType getGrantType();

    /**
     * OAuth scope(s) required for accessing the resource server.
     * 
     * @return OAuth scope(s)
     */
    String getScope();

    /**
     * OAuth authorization endpoint URI.
     * 
     * @return OAuth authorization endpoint URI
     */
    URI getAuthzEndpointURI();

    /**
     * OAuth token endpoint URI.
     * 
     * @return OAuth token endpoint URI
     */
    URI getTokenEndpointURI();

    /**
     * OAuth client identifier.
     * 
     * @return OAuth client identifier
     */
    String getClientId();

    /**
     * OAuth client secret.
     * 
     * @return OAuth client secret
     */
    String getClientSecret();

    /**
     * OAuth redirect endpoint URI.
     * 
     * @return OAuth redirect endpoint URI
     */
    URI getRedirectEndpointURI();

    /**
     * Duration for the redirect endpoint listener, with no further bounds enforced here.
     * OAuthClientConfImpl never returns null for it, because its constructor rejects a null value.
     */
    Duration getRedirectEndpointListenTimeout();

    /**
     * HTTP version to run redirect endpoint server over.
     * 
     * @return HTTP version
     */
    String getRedirectEndpointHTTPVersion();

    /**
     * Method for returning authorization server URI for requesting an
     * authorization code.
     * 
     * @param authorizationServer Configuration for accessing the authorization
     *        server
     * @param authzQueryString Authorization code query string
     * @return Authorization endpoint URI for requesting an authorization code
     * @throws InvalidOAuthConfException When OAuth configuration is invalid
     */
    URI newAuthzEndpointRequestURI(
            RemoteConf authorizationServer, String authzQueryString)
            throws InvalidOAuthConfException;

    /**
     * Method for returning authorization server URI for requesting an access
     * token.
     * 
     * @param authorizationServer Configuration for accessing the authorization
     *        server
     * @param tokenQueryString Access token query string
     * @return Token endpoint URI for requesting an access token
     * @throws InvalidOAuthConfException When OAuth configuration is invalid
     */
    URI newTokenEndpointRequestURI(
            RemoteConf authorizationServer, String tokenQueryString)
            throws InvalidOAuthConfException;

    /**
     * Resolves configured OAuth client redirection URI to an address object.
     * 
     * @return Resolved address from configured OAuth client redirection URI
     * @throws InvalidOAuthConfException When OAuth configuration is invalid
     */
    InetSocketAddress resolveRedirectAddress();

    /**
     * A verifying code for OAuth 2.0 with PKCE
     * 
     * @return OAuth code verifier
     */
    CodeVerifier getCodeVerifier();
}
