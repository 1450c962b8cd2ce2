/*
 * Holds an immutable OAuth 2.0 client configuration and derives from it the request URIs for the
 * authorization and token endpoints and the socket address of the redirect endpoint. The
 * constructor rejects every null setting, so each getter returns a non-null value. Both endpoint
 * request methods delegate to combineAuthURI, which fills a missing scheme or host from the
 * authorization server settings and appends the caller's query string. resolveRedirectAddress
 * checks the redirect URI and resolves its host, failing with InvalidOAuthConfException rather
 * than returning an unresolved address.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.conf;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.oauth.util.crypto.CodeVerifier;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.time.Duration;
import java.util.Objects;

/**
 * Settings for OAuth 2.0 client.
 */
public class OAuthClientConfImpl implements OAuthClientConf {
    private final GrantType grantType;
    private final String scope;
    private final URI authzEndpointURI;
    private final URI tokenEndpointURI;
    private final String clientId;
    private final String clientSecret;
    private final URI redirectEndpointURI;
    private final Duration redirectEndpointListenTimeout;
    private final String redirectEndpointHTTPVersion;

    private volatile CodeVerifier codeVerifier;

    /**
     * Each argument goes through Objects.requireNonNull, so a null one fails with
     * NullPointerException here; values are not otherwise checked, so a malformed URI only
     * surfaces when the request or redirect methods run.
     */
    public OAuthClientConfImpl(
            GrantType grantType, String scope, URI authzEndpointURI,
            URI tokenEndpointURI, String clientId, String clientSecret,
            URI redirectEndpointURI, Duration redirectEndpointListenTimeout,
            String redirectEndpointHTTPVersion, CodeVerifier codeVerifier) {
        this.grantType = Objects.requireNonNull(grantType);
        this.scope = Objects.requireNonNull(scope);
        this.authzEndpointURI = Objects.requireNonNull(authzEndpointURI);
        this.tokenEndpointURI = Objects.requireNonNull(tokenEndpointURI);
        this.clientId = Objects.requireNonNull(clientId);
        this.clientSecret = Objects.requireNonNull(clientSecret);
        this.redirectEndpointURI = Objects.requireNonNull(redirectEndpointURI);
        this.redirectEndpointListenTimeout = Objects
                .requireNonNull(redirectEndpointListenTimeout);
        this.redirectEndpointHTTPVersion = Objects
                .requireNonNull(redirectEndpointHTTPVersion);
        this.codeVerifier = Objects.requireNonNull(codeVerifier);
    }

    @Override
    public GrantType getGrantType() {
        return grantType;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public URI getAuthzEndpointURI() {
        return authzEndpointURI;
    }

    @Override
    public URI getTokenEndpointURI() {
        return tokenEndpointURI;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public URI getRedirectEndpointURI() {
        return redirectEndpointURI;
    }

    @Override
    public Duration getRedirectEndpointListenTimeout() {
        return redirectEndpointListenTimeout;
    }

    @Override
    public String getRedirectEndpointHTTPVersion() {
        return redirectEndpointHTTPVersion;
    }

    @Override
    public URI newAuthzEndpointRequestURI(
            RemoteConf authorizationServer, String authzQueryString)
            throws InvalidOAuthConfException {
        return combineAuthURI(
                authorizationServer, "authorization",
                getAuthzEndpointURI(), authzQueryString);
    }

    @Override
    public URI newTokenEndpointRequestURI(
            RemoteConf authorizationServer, String tokenQueryString)
            throws InvalidOAuthConfException {
        return combineAuthURI(
                authorizationServer, "token",
                getTokenEndpointURI(), tokenQueryString);
    }

    @Override
    public InetSocketAddress resolveRedirectAddress() {
        URI redirectUri = getRedirectEndpointURI();
        String scheme = redirectUri.getScheme();
        // A redirect URI without a scheme passes this check, while any scheme other than http,
        // compared ignoring case, is rejected, https included.
        if (scheme != null && !scheme.equalsIgnoreCase("http")) {
            throw new InvalidOAuthConfException(
                    "Redirect endpoint URI has unsupported scheme: " + scheme);
        }
        String host = redirectUri.getHost();
        if (host == null) {
            throw new InvalidOAuthConfException(
                    "Redirect endpoint URI has no host: " + redirectUri);
        }
        int port = redirectUri.getPort();
        if (port < 1) {
            port = 80;
        }
        InetSocketAddress address;
        try {
            address = new InetSocketAddress(host, port);
        } catch (IllegalArgumentException e) {
            throw new InvalidOAuthConfException(
                    "Invalid redirect endpoint URI: " + redirectUri, e);
        }
        // A failed lookup does not throw but leaves the address unresolved, so it is checked here
        // before being returned.
        if (address.isUnresolved()) {
            throw new InvalidOAuthConfException(
                    "Redirect endpoint URI has unresolvable host: " + host);
        }
        return address;
    }

    static URI combineAuthURI(
            RemoteConf authorizationServer, String endpointName,
            URI authServerEndpoint, String extraQueryString)
            throws InvalidOAuthConfException {
        // Pick absolute scheme, or authorization server one if missing
        String scheme = authServerEndpoint.getScheme();
        if (scheme == null) {
            scheme = authorizationServer.getScheme();
        }

        // Check for userInfo in endpoint URL
        String userInfo = authServerEndpoint.getRawUserInfo();

        // Pick absolute host name, or authorization server one if missing
        String host = authServerEndpoint.getHost();
        if (host == null) {
            host = authorizationServer.getHost();
        }

        // Pick absolute port
        int port = authServerEndpoint.getPort();

        // Pick absolute path, decoded, since the URI constructor below quotes it
        String path = authServerEndpoint.getPath();

        // Pick absolute query and combine with extra query string
        String query = authServerEndpoint.getRawQuery();
        // A null extra query leaves the endpoint's own query unchanged; otherwise the two are
        // joined with '&' and neither is re-encoded, so the caller must pass an already encoded
        // string.
        if (extraQueryString != null) {
            if (query == null) {
                query = extraQueryString;
            } else {
                query += '&' + extraQueryString;
            }
        }

        // Check that no fragment is defined
        String fragment = null;
        // Any fragment, even an empty one after '#', is rejected, so the fragment passed to the
        // constructor below is null.
        if (authServerEndpoint.getFragment() != null) {
            throw new InvalidOAuthConfException(
                    "Fragment detected in endpoint for " + endpointName);
        }

        // Combine endpoint URI
        try {
            // The query is kept out of the multi-argument constructor, which would quote
            // characters such as '%' again, and is appended raw afterwards; URI.create reports bad
            // syntax as IllegalArgumentException, caught with the constructor's
            // URISyntaxException.
            StringBuilder url = new StringBuilder(
                    new URI(scheme, userInfo, host, port, path, null, fragment)
                            .toString());
            if (query != null) {
                url.append("?").append(query);
            }
            return URI.create(url.toString());
        } catch (IllegalArgumentException | URISyntaxException e) {
            throw new InvalidOAuthConfException(
                    "Invalid endpoint for " + endpointName, e);
        }
    }

    @Override
    public CodeVerifier getCodeVerifier() {
        return codeVerifier;
    }
}
