/*
 * Serves the OAuth authorization-code callback. It checks that the request is a GET with a query
 * string, decodes the query's parameters, verifies the state, and passes any OAuth error to the
 * error code handler. It then trades the code for a token through the token client. Every failure
 * along the way becomes an HttpServerRequestException, which is sent back on the exchange as an
 * error response and then rethrown to the caller. On success a fixed plain-text message is sent
 * and the token is returned.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.auth.oauth.OAuthParameter;
import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.ErrorCodeHandler;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token.TokenClient;
import com.bm.xchange.toolkit.net.http.HttpStatus;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.auth.AuthException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.http.encoding.URCoder;
import com.bm.xchange.toolkit.net.http.server.HttpExchange;
import com.bm.xchange.toolkit.net.http.server.HttpServerRequestException;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A callback service making use of a certain {@link TokenClient} to retrieve
 * the tokens.
 */
public class CallbackServiceImpl implements CallbackService {
    
    /**
     * The message sent in the response of a successful
     * callback.  
     */
    static final String SUCCESS_MESSAGE = "CPQ authorization complete. "
            + "Close this window and return to the console that is running "
            + "the CPQ Developer Toolkit."; 
    
    /**
     * Decodes the raw callback query into a map from each parameter name to its list of values.
     */
    private final URCoder urCoder;
    /**
     * Performs the actual code-for-token request. Its support for the grant type also gates
     * isSupported.
     */
    private final TokenClient tokenClient;
    /**
     * Receives the error code, description and URI when the callback carries an error parameter.
     */
    private final ErrorCodeHandler errorCodeHandler;

    /**
     * Constructs an instance with a URL-encoding coder and a
     * token client for the retrieval of the token from the
     * authorization code.
     * 
     * @param urCoder the coder extracting the authorization
     *      code from the callback query string, not null
     * @param tokenClient the client retrieving the token, not null
     * @param errorCodeHandler the component handling any error codes returned
     */
    public CallbackServiceImpl(
            URCoder urCoder,
            TokenClient tokenClient,
            ErrorCodeHandler errorCodeHandler
    ) {
        // Each collaborator is required up front, so a null argument fails here with a
        // NullPointerException rather than on the first callback.
        this.urCoder = Objects.requireNonNull(urCoder);
        this.tokenClient = Objects.requireNonNull(tokenClient);
        this.errorCodeHandler = Objects.requireNonNull(errorCodeHandler);
    }

    @Override
    public boolean isSupported(GrantType grantType) {
        // Only the authorization code grant is served, and only if the token client also supports
        // it. Any other grant type yields false without asking the client.
        return (grantType == GrantType.AUTHORIZATION_CODE) && this.tokenClient.isSupported(grantType);
    }

    @Override
    public RemoteToken codeToToken(
            OAuthClientConf oauthConf,
            RemoteConf remoteConf,
            String expectedState,
            HttpExchange callback
    ) throws IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException {
        
        RemoteToken token;
        try {
            // The order matters: method and query string are checked before the state, and the
            // state before the error parameter. So a callback carrying an error but a wrong state
            // gets 403 and never reaches the error code handler.
            validateMethod(callback);
            Map<String, List<String>> reqParams = extractParams(callback);
            validateState(expectedState, reqParams);
            checkError(reqParams);
            String code = extractCode(reqParams);
            token = exchangeCodeForToken(oauthConf, remoteConf, code);
        } catch (HttpServerRequestException e) {
            // Each step reports a bad request as an HttpServerRequestException whose status and
            // message are sent on the exchange, and the caller then sees an
            // UnexpectedResponseException. For example, a POST callback yields a 405 response and
            // "OAuth callback error: Unsupported method POST".
            callback.sendResponseError(e);
            throw new UnexpectedResponseException("OAuth callback error: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            // The exchange is still answered, with 503, before the interruption is rethrown
            // unchanged.
            callback.sendResponseError(new HttpServerRequestException(HttpStatus.SERVICE_UNAVAILABLE, "Callback interrupted", e));
            throw e;
        } catch (RuntimeException e) {
            // Any runtime failure from these steps or their collaborators becomes a 500 response
            // naming the exception's simple class name, and the original exception is rethrown.
            String message = String.format("Unexpected error occurred (%s: %s)", e.getClass().getSimpleName(), e.getMessage());
            callback.sendResponseError(new HttpServerRequestException(HttpStatus.INTERNAL_SERVER_ERROR, message, e));
            throw e;
        }
        
        Headers headers = callback.getResponseHeaders();
        headers.set("Content-Type", "text/plain");
        // The length passed to sendResponseHeaders is the UTF-8 byte count of the message, so it
        // matches the bytes written next.
        byte[] responseBodyBytes = CallbackServiceImpl.SUCCESS_MESSAGE.getBytes(StandardCharsets.UTF_8);
        callback.sendResponseHeaders(HttpStatus.OK, responseBodyBytes.length);
        callback.getResponseBody().write(responseBodyBytes);
        return token;
    }
    
    
    private void validateMethod(HttpExchange req) throws HttpServerRequestException {
        String method = req.getRequestMethod();
        if (!"GET".equals(method)) {
            throw new HttpServerRequestException(HttpStatus.METHOD_NOT_ALLOWED, "Unsupported method " + method);
        }
    }
    
    private Map<String, List<String>> extractParams(HttpExchange req) throws HttpServerRequestException {
        // The query is handed to the coder still encoded. A request without any query string is
        // rejected with 400.
        String query = req.getRequestURI().getRawQuery();
        if (query == null) {
            throw new HttpServerRequestException(HttpStatus.BAD_REQUEST, "Missing query string");
        }
        return this.urCoder.decodeFormDataParams(query);
    }
    
    private void validateState(String expectedState, Map<String, List<String>> reqParams) throws HttpServerRequestException {
        
        // check state
        List<String> actualState = reqParams.get(OAuthParameter.STATE.toString());
        // A missing state is a malformed request (400), while a present but different state is
        // refused (403). Only the first value of the parameter is compared, and expectedState must
        // not be null because equals is called on it.
        if (actualState == null || actualState.get(0) == null) {
            throw new HttpServerRequestException(HttpStatus.BAD_REQUEST, "Missing state");
        } else if (!(expectedState.equals(actualState.get(0)))) {
            throw new HttpServerRequestException(HttpStatus.FORBIDDEN, "Invalid state");
        }
    }

    private void checkError(Map<String, List<String>> reqParams) throws HttpServerRequestException {
        
        String errorCode;
        String errorDesc;
        String errorUri;
        
        List<String> error = reqParams.get(OAuthParameter.ERROR.toString());
        // No error parameter means a normal callback, and processing goes on to the code.
        if (error == null || error.get(0) == null) {
            return;
        } else {
            errorCode = error.get(0);
        }

        List<String> desc = reqParams.get(OAuthParameter.ERROR_DESCRIPTION.toString());
        List<String> uri = reqParams.get(OAuthParameter.ERROR_URI.toString());

        // Description and URI are optional; an absent or empty list becomes null.
        errorDesc = (desc != null && !desc.isEmpty())? desc.get(0) : null;
        errorUri = (uri != null && !uri.isEmpty())? uri.get(0) : null;

        // If the handler returns instead of throwing, codeToToken continues and still looks for a
        // code.
        this.errorCodeHandler.handleCallbackError(errorCode, errorDesc, errorUri);
    }
    
    private String extractCode(Map<String, List<String>> reqParams) throws HttpServerRequestException {
        List<String> code = reqParams.get(OAuthParameter.CODE.toString());
        // The 400 message embeds the whole decoded parameter map, and that message travels with
        // the error response and the rethrown exception.
        if (code == null || code.get(0) == null) {
            throw new HttpServerRequestException(HttpStatus.BAD_REQUEST, "Invalid callback params: " + reqParams);
        }
        return code.get(0);
    }
    
    private RemoteToken exchangeCodeForToken(
            OAuthClientConf tokenRequestDefinition,
            RemoteConf tokenRequestRemoteConf,
            String code
    ) throws HttpServerRequestException, InterruptedException {
        RemoteToken token;
        try {
            // Token client failures are mapped to a status: I/O and configuration errors get 500,
            // while AuthException and unexpected token responses get 400. For example, an
            // IOException "timeout" ends as a 500 response and, for the caller, an
            // UnexpectedResponseException "OAuth callback error: Token request failed: timeout".
            token = this.tokenClient.codeToToken(tokenRequestDefinition, tokenRequestRemoteConf, code);
        } catch (IOException | InvalidOAuthConfException e) {
            throw new HttpServerRequestException(HttpStatus.INTERNAL_SERVER_ERROR, "Token request failed: " + e.getMessage(), e);
        } catch (AuthException e) {
            throw new HttpServerRequestException(HttpStatus.BAD_REQUEST, "Authorization code could not be exchanged for a token: " + e.getMessage(), e);
        } catch (UnexpectedResponseException e) {
            throw new HttpServerRequestException(HttpStatus.BAD_REQUEST, "Unexpected token response: " + e.getMessage(), e);
        }
        return token;
    }
}
