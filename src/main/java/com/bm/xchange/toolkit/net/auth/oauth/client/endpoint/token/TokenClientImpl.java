/*
 * Sends token-endpoint requests for the authorization-code and refresh-token grants and turns each
 * reply into a RemoteToken. codeToToken and refreshTokenToAccessToken each fill an ordered
 * parameter map and pass it to requestToken. requestToken resolves the endpoint URI, builds a
 * Basic Authorization value from the client id and secret, posts the map as a form through the
 * injected HTTP parts and hands the body to the response parser. All collaborators are injected
 * once through the constructor, and no state is kept between calls.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.auth.oauth.OAuthParameter;
import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.http.client.HttpClientFactory;
import com.bm.xchange.toolkit.net.http.client.HttpConnector;
import com.bm.xchange.toolkit.net.http.client.HttpFlowFactory;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.auth.AuthHeaderFormatter;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.http.encoding.URCoder;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Posts token requests as forms, with the client authenticated by HTTP Basic (RFC 6749 2.3.1).
 */
public class TokenClientImpl implements TokenClient {
    private final URCoder urCoder;
    private final HttpClientFactory httpClientFactory;
    private final HttpConnector httpConnector;
    private final HttpFlowFactory httpFlowFactory;
    private final TokenResponseParser tokenResponseParser;
    private final AuthHeaderFormatter authHeaderFormatter;

    /**
     * Every collaborator must be non-null; a null throws NullPointerException here rather than
     * failing during a later request.
     */
    public TokenClientImpl(URCoder urCoder, HttpClientFactory httpClientFactory,
                           HttpConnector httpConnector, HttpFlowFactory httpFlowFactory,
                           TokenResponseParser tokenResponseParser, AuthHeaderFormatter authHeaderFormatter) {
        this.urCoder = Objects.requireNonNull(urCoder);
        this.httpClientFactory = Objects.requireNonNull(httpClientFactory);
        this.httpConnector = Objects.requireNonNull(httpConnector);
        this.httpFlowFactory = Objects.requireNonNull(httpFlowFactory);
        this.tokenResponseParser = Objects.requireNonNull(tokenResponseParser);
        this.authHeaderFormatter = Objects.requireNonNull(authHeaderFormatter);
    }

    /**
     * Only the two grants handled below count as supported. Any other value, null included, gives
     * false.
     */
    @Override
    public boolean isSupported(GrantType grantType) {
        return grantType == GrantType.AUTHORIZATION_CODE || grantType == GrantType.REFRESH_TOKEN;
    }

    @Override
    public RemoteToken codeToToken(OAuthClientConf oauthConf, RemoteConf remoteConf, String code)
            throws IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException {
        // LinkedHashMap keeps insertion order, so the body reads
        // grant_type=authorization_code&code=…&redirect_uri=…&code_verifier=….
        Map<String, String> params = new LinkedHashMap<>();
        params.put(OAuthParameter.GRANT_TYPE.toString(), GrantType.AUTHORIZATION_CODE.toString());
        params.put(OAuthParameter.CODE.toString(), code);
        // Under RFC 6749 4.1.3 the redirect URI must match the one sent in the authorization
        // request.
        params.put(OAuthParameter.REDIRECT_URI.toString(), oauthConf.getRedirectEndpointURI().toString());
        // Under PKCE the verifier must be the one whose challenge went with the authorization
        // request, so the same configuration has to serve both steps.
        params.put(OAuthParameter.CODE_VERIFIER.toString(), oauthConf.getCodeVerifier().toString());
        return requestToken(oauthConf, remoteConf, params);
    }

    @Override
    public RemoteToken refreshTokenToAccessToken(OAuthClientConf oauthConf, RemoteConf remoteConf, String refreshToken)
            throws IOException, InterruptedException {
        // No scope is sent, so under RFC 6749 6 the server keeps the originally granted scope.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(OAuthParameter.GRANT_TYPE.toString(), GrantType.REFRESH_TOKEN.toString());
        params.put(OAuthParameter.REFRESH_TOKEN.toString(), refreshToken);
        return requestToken(oauthConf, remoteConf, params);
    }

    /**
     * The body goes to the parser whatever the status, as an error body names the error.
     */
    private RemoteToken requestToken(OAuthClientConf oauthConf, RemoteConf remoteConf, Map<String, String> params)
            throws IOException, InterruptedException {
        URI tokenUri = oauthConf.newTokenEndpointRequestURI(remoteConf, null);
        // RFC 6749 2.3.1: id and secret are form-encoded before they are joined for Basic.
        String authorization = authHeaderFormatter.formatBasic(
                URLEncoder.encode(oauthConf.getClientId(), StandardCharsets.UTF_8),
                URLEncoder.encode(oauthConf.getClientSecret(), StandardCharsets.UTF_8));
        HttpRequest request = httpFlowFactory.newFormPost(tokenUri, authorization, urCoder.encodeFormDataParams(params));
        // Each request uses a new client from the factory.
        String body = httpConnector.send(httpClientFactory.newHttpClient(), request);
        // An error reply also reaches the parser, which raises the unchecked
        // UnexpectedResponseException. That exception passes out of refreshTokenToAccessToken even
        // though it is not declared there.
        return tokenResponseParser.parseJson(new StringReader(body));
    }
}
