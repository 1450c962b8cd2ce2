/*
 * Runs the OAuth 2.0 authorization code and refresh token flows. For the code flow, it opens a
 * single-use local HTTP server at the configured redirect address and registers a handler that
 * turns the returned code into a token. It then asks the authorization client to send the user for
 * consent and blocks until the handler yields a token or the listen timeout passes. The refresh
 * flow is a single call to the token client with the refresh token's value.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.authz.AuthzClient;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async.AsyncCallbackHandler;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async.AsyncCallbackService;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token.TokenClient;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.http.server.HttpServer;
import com.bm.xchange.toolkit.net.http.server.HttpServerFactory;
import com.bm.xchange.toolkit.net.oauth.util.crypto.CodeGeneratorService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

public class OAuthClientImpl implements OAuthClient {
  
  /**
   * Name given to each single-use callback server this class creates.
   */
  static final String CALLBACK_NAME = "OAuthCallback";
  
  private final HttpServerFactory httpServerFactory;
  private final AuthzClient authzClient;
  private final AsyncCallbackService asyncCallbackService;
  private final CodeGeneratorService codeGeneratorService;
  private final TokenClient tokenClient;
  
  public OAuthClientImpl(HttpServerFactory httpServerFactory, AuthzClient authzClient,
      AsyncCallbackService asyncCallbackService, CodeGeneratorService codeGeneratorService,
      TokenClient tokenClient) {
    this.httpServerFactory = Objects.requireNonNull(httpServerFactory);
    this.authzClient = Objects.requireNonNull(authzClient);
    this.asyncCallbackService = Objects.requireNonNull(asyncCallbackService);
    this.codeGeneratorService = Objects.requireNonNull(codeGeneratorService);
    this.tokenClient = Objects.requireNonNull(tokenClient);
  }
  
  /**
   * Any other grant type, including null, yields false without consulting either client.
   */
  @Override
  public boolean isSupported(GrantType grantType) {
    // AUTHORIZATION_CODE needs the authz client, REFRESH_TOKEN the token client, to support it too.
    return (grantType == GrantType.AUTHORIZATION_CODE && authzClient.isSupported(grantType))
        || (grantType == GrantType.REFRESH_TOKEN && tokenClient.isSupported(grantType));
  }
  
  @Override
  public RemoteToken doAuthCodeFlow(OAuthClientConf oauthConf, RemoteConf remoteConf)
      throws IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException {
    // The address and HTTP version are read before the server exists, so a failure here leaves
    // nothing to close.
    InetSocketAddress callbackAddress = oauthConf.resolveRedirectAddress();
    String httpVersion = oauthConf.getRedirectEndpointHTTPVersion();
    
    // try-with-resources closes the server on every exit, whether a token is returned, the wait
    // times out or a call throws.
    try (HttpServer callbackServer = httpServerFactory.newSingleUseServer(CALLBACK_NAME, callbackAddress, httpVersion)) {
      // A fresh state for each flow; the same value goes into the handler and into the
      // authorization request, so both sides of the flow hold it.
      String state = codeGeneratorService.generateState().toString();
      AsyncCallbackHandler callbackHandler = asyncCallbackService.codeToToken(
          oauthConf, remoteConf, state);
      
      // Only the path part of the redirect URI is used as the context; host and port come from
      // callbackAddress.
      callbackServer.createContext(oauthConf.getRedirectEndpointURI().getPath(), callbackHandler);
      // The server must be listening before requestCode, because the redirect can arrive as soon
      // as the user consents.
      callbackServer.start();
      
      // The callback handler receives the code at the redirect endpoint and exchanges it for a token
      authzClient.requestCode(oauthConf, remoteConf, state);
      try {
        // Blocks for up to the configured listen timeout.
        return callbackHandler.getToken(oauthConf.getRedirectEndpointListenTimeout());
      } catch (TimeoutException e) {
        // A timeout is rethrown as UnexpectedResponseException so that callers only see the
        // exceptions this method declares.
        throw new UnexpectedResponseException("Timed out while waiting for the user to authorize", e);
      }
    }
  }
  
  @Override
  public RemoteToken doRefreshTokenFlow(OAuthClientConf oauthConf, RemoteConf remoteConf, RefreshToken refreshToken)
      throws IOException, InterruptedException {
    // No local server or state is involved here; a null refreshToken throws NullPointerException
    // at this call.
    return tokenClient.refreshTokenToAccessToken(oauthConf, remoteConf, refreshToken.getValue());
  }
}
