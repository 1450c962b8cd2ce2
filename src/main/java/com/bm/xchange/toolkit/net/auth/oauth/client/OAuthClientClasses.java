/*
 * Wires the OAuth client object graph as interface constants, which are static and final by the
 * language, so they are built once when the interface is initialized and shared by every
 * implementor. It builds on fields inherited from the file, HTTP core, HTTP client, HTTP server
 * and JSON interfaces, such as fileSystem, clock, urCoder, httpClientFactory and jsonParser. The
 * storage layer stacks a converter, a plain-text file data store and an access token service under
 * a clock-aware token store. The core layer builds the authorization, token-endpoint and callback
 * components, and the API layer joins them into one OAuthClient.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client;

import com.bm.xchange.toolkit.io.file.FileClasses;
import com.bm.xchange.toolkit.json.JsonClasses;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.ErrorCodeHandler;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.ErrorCodeHandlerImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.authz.AuthzClient;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.authz.AuthzClientImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.CallbackService;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.CallbackServiceImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async.AsyncCallbackService;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async.AsyncCallbackServiceImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token.TokenClient;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token.TokenClientImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token.TokenResponseParser;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token.TokenResponseParserImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.external.BrowserAccessor;
import com.bm.xchange.toolkit.net.auth.oauth.client.external.BrowserAccessorImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.store.AccessTokenService;
import com.bm.xchange.toolkit.net.auth.oauth.client.store.AccessTokenServiceImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.store.PlainTextFileTokenDataStoreImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.store.TokenConverter;
import com.bm.xchange.toolkit.net.auth.oauth.client.store.TokenConverterImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.store.TokenDataStore;
import com.bm.xchange.toolkit.net.auth.oauth.client.store.TokenStore;
import com.bm.xchange.toolkit.net.auth.oauth.client.store.TokenStoreImpl;
import com.bm.xchange.toolkit.net.http.HttpCoreClasses;
import com.bm.xchange.toolkit.net.http.client.HttpClientClasses;
import com.bm.xchange.toolkit.net.http.server.HttpServerClasses;
import com.bm.xchange.toolkit.net.oauth.util.crypto.CodeGeneratorService;
import com.bm.xchange.toolkit.net.oauth.util.crypto.DefaultCodeGeneratorServiceImpl;

/**
 * A class implementing this interface reaches every constant below by simple name, together with
 * those of the extended interfaces.
 */
public interface OAuthClientClasses extends FileClasses, HttpCoreClasses, HttpClientClasses, HttpServerClasses, JsonClasses {
  
  // Storage Layer
  final TokenConverter tokenConverter = new TokenConverterImpl();
  /**
   * The data store receives the fileSystem inherited from FileClasses rather than creating its
   * own.
   */
  final TokenDataStore tokenDataStore = new PlainTextFileTokenDataStoreImpl(fileSystem);
  final AccessTokenService accessTokenService = new AccessTokenServiceImpl();
  /**
   * Declaration order matters here: the compiler rejects an initializer that uses, by simple name,
   * a field declared further down. Each constant may therefore use only the fields above it or the
   * inherited ones.
   */
  final TokenStore tokenStore = new TokenStoreImpl(clock, tokenDataStore, tokenConverter, accessTokenService);
  
  // Core Layer
  final ErrorCodeHandler errorCodeHandler = new ErrorCodeHandlerImpl();
  final BrowserAccessor browserAccessor = new BrowserAccessorImpl();
  final CodeGeneratorService codeGeneratorService = new DefaultCodeGeneratorServiceImpl();
  /**
   * The same codeGeneratorService instance goes to both authzClient and oauthClient, and
   * oauthClient uses it to generate the state value it passes to authzClient.
   */
  final AuthzClient authzClient = new AuthzClientImpl(urCoder, browserAccessor, codeGeneratorService);
  final TokenResponseParser tokenResponseParser = new TokenResponseParserImpl(jsonParser, errorCodeHandler);
  final TokenClient tokenClient = new TokenClientImpl(urCoder, httpClientFactory, httpConnector, httpFlowFactory, tokenResponseParser, authHeaderFormatter);
  /**
   * tokenClient and errorCodeHandler are the same instances used by the parser, so the callback
   * path and the token endpoint path share one handler.
   */
  final CallbackService callbackService = new CallbackServiceImpl(urCoder, tokenClient, errorCodeHandler);
  /**
   * OAuthClientImpl obtains its per-flow callback handlers from this wrapper around
   * callbackService.
   */
  final AsyncCallbackService asyncCallbackService = new AsyncCallbackServiceImpl(callbackService);
  
  // API Layer
  final OAuthClient oauthClient = new OAuthClientImpl(httpServerFactory, authzClient, asyncCallbackService, codeGeneratorService, tokenClient);
  
}
