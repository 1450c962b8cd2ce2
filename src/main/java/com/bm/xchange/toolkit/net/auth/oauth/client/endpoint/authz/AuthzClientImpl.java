/*
 * Starts the authorization code step of an OAuth 2.0 flow with PKCE by opening the browser at the
 * authorization endpoint. requestCode derives a SHA-256 code challenge from the verifier held in
 * the configuration, encodes the request parameters into a query string, lets the configuration
 * combine it with the endpoint URI, and passes the result to the browser accessor. Only the
 * authorization code grant is reported as supported.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.authz;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.auth.oauth.OAuthParameter;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.auth.oauth.client.external.BrowserAccessor;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.http.encoding.URCoder;
import com.bm.xchange.toolkit.net.oauth.util.crypto.CodeChallengeMethod;
import com.bm.xchange.toolkit.net.oauth.util.crypto.CodeGeneratorService;
import com.bm.xchange.toolkit.net.oauth.util.crypto.CodeVerifier;

import java.io.IOException;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implementation for interacting with OAuth 2.0 authorization endpoint.
 */
public class AuthzClientImpl implements AuthzClient{
    private final URCoder urCoder;
    private final BrowserAccessor browserAccessor;
    private final CodeGeneratorService codeGeneratorService;

    public AuthzClientImpl(URCoder urCoder, BrowserAccessor browserAccessor,
                           CodeGeneratorService codeGeneratorService) {
        this.urCoder = Objects.requireNonNull(urCoder);
        this.browserAccessor = Objects.requireNonNull(browserAccessor);
        this.codeGeneratorService = Objects.requireNonNull(codeGeneratorService);
    }

    @Override
    public boolean isSupported(GrantType grantType) {
        return grantType == GrantType.AUTHORIZATION_CODE;
    }

    /**
     * No response is read here; the method returns when browse returns. An invalid endpoint fails
     * with InvalidOAuthConfException before the browser is opened.
     */
    @Override
    public void requestCode(OAuthClientConf oauthConf, RemoteConf authConf, String state)
            throws IOException, InvalidOAuthConfException {

        // Generate code challenge from configured code verifier
        String codeChallenge = generateCodeChallenge(oauthConf);

        // Combine OAuth query string
        String query = createAuthCodeQueryString(oauthConf, state, codeChallenge);

        // Combine endpoint request URI
        URI authzUri = oauthConf.newAuthzEndpointRequestURI(authConf, query);

        // Request authorization code by opening the browser
        browserAccessor.browse(authzUri);
    }

    /**
     * The challenge depends only on the configured verifier, so the same verifier has to reach the
     * token endpoint later for the server to match it against this challenge.
     */
    private String generateCodeChallenge(OAuthClientConf oauthConf) {
        // Retrieve code verifier
        CodeVerifier codeVerifier = oauthConf.getCodeVerifier();

        // Generate code challenge from code verifier
        return codeGeneratorService.generateCodeChallengeFromVerifier(
                codeVerifier,
                CodeChallengeMethod.SHA_256
        );
    }

    private String createAuthCodeQueryString(OAuthClientConf oauthConf, String state, String codeChallenge){
        // LinkedHashMap keeps insertion order, so the query lists response_type, client_id,
        // redirect_uri, scope, state, code_challenge and code_challenge_method in that order; the
        // values are not checked for null here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(OAuthParameter.RESPONSE_TYPE.toString(), "code");
        params.put(OAuthParameter.CLIENT_ID.toString(), oauthConf.getClientId());
        params.put(OAuthParameter.REDIRECT_URI.toString(),
                oauthConf.getRedirectEndpointURI().toString());
        params.put(OAuthParameter.SCOPE.toString(), oauthConf.getScope());
        params.put(OAuthParameter.STATE.toString(), state);
        params.put(OAuthParameter.CODE_CHALLENGE.toString(), codeChallenge);
        // This must name the same method used in generateCodeChallenge. Otherwise the
        // server cannot match the verifier against the challenge.
        params.put(OAuthParameter.CODE_CHALLENGE_METHOD.toString(),
                CodeChallengeMethod.SHA_256.toString());
        // The encoded string is appended as-is to the endpoint's own query by
        // newAuthzEndpointRequestURI, which does not encode it again.
        return urCoder.encodeFormDataParams(params);
    }
}
