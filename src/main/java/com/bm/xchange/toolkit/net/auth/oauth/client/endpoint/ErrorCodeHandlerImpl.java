/*
 * Turns OAuth error responses into exceptions: errors reported to the redirect callback become
 * HttpServerRequestException carrying a response status and text, and token endpoint errors become
 * UnexpectedResponseException or AuthenticationFailedException. Both public methods always end in
 * a throw, and each matches the error code through OAuthError.lookup, with unknown codes taking a
 * default path.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint;

import com.bm.xchange.toolkit.net.auth.oauth.OAuthError;
import com.bm.xchange.toolkit.net.http.HttpStatus;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.auth.AuthenticationFailedException;
import com.bm.xchange.toolkit.net.http.server.HttpServerRequestException;
import com.sun.net.httpserver.Headers;

import java.util.Optional;

/**
 * Takes care of handling authorization flow exception responses.
 */
public class ErrorCodeHandlerImpl implements ErrorCodeHandler {

    @Override
    public void handleCallbackError(
            String errorCode, String errorDescription, String errorUri)
            throws HttpServerRequestException {
        // The description and URI, when present, follow the error code in the body, each on its
        // own CRLF-terminated line; the response headers start empty.
        HttpStatus responseStatus = getCallbackResponseStatus(errorCode);
        Headers headers = new Headers();
        StringBuilder msg = new StringBuilder();
        msg.append("OAuth callback reported an error: ").append(errorCode)
                .append("\r\n");
        if (errorDescription != null) {
            msg.append(errorDescription).append("\r\n");
        }
        if (errorUri != null) {
            msg.append(errorUri).append("\r\n");
        }
        throw new HttpServerRequestException(
                responseStatus, headers, msg.toString());
    }

    @SuppressWarnings({"incomplete-switch"})
    private HttpStatus getCallbackResponseStatus(String errorCode) {
        // Unknown codes and known codes left out of the switch, such as INVALID_CLIENT, get 400
        // Bad Request, while ACCESS_DENIED, SERVER_ERROR and TEMPORARILY_UNAVAILABLE answer the
        // callback with 200 OK.
        Optional<OAuthError> error = OAuthError.lookup(errorCode);
        if (!error.isPresent()) {
            return HttpStatus.BAD_REQUEST;
        }
        switch (error.get()) {
            // Client has problems
            case INVALID_REQUEST:
            case UNAUTHORIZED_CLIENT:
            case UNSUPPORTED_RESPONSE_TYPE:
            case INVALID_SCOPE:
                return HttpStatus.BAD_REQUEST;
                // Server has problems
            case ACCESS_DENIED:
            case SERVER_ERROR:
            case TEMPORARILY_UNAVAILABLE:
                return HttpStatus.OK;
        }
        return HttpStatus.BAD_REQUEST;
    }

    @Override
    public void handleTokenError(
            String errorCode, String errorDescription, String errorUri)
            throws UnexpectedResponseException {
        StringBuilder msg = new StringBuilder();
        // Builds one line, e.g. code invalid_grant with description expired gives "OAuth token
        // endpoint reported an error: invalid_grant (Detail: expired)".
        msg.append("OAuth token endpoint reported an error: ").append(errorCode);
        if (errorDescription != null) {
            msg.append(" (Detail: ").append(errorDescription).append(")");
        }
        if (errorUri != null) {
            msg.append(" (For more info: ").append(errorUri).append(")");
        }
        throw getTokenResponseException(errorCode, msg.toString());
    }

    /**
     * Request, client and grant errors are returned as AuthenticationFailedException for the
     * caller to throw; unknown codes and all other known codes are thrown here as
     * UnexpectedResponseException, so handleTokenError ends in an exception either way.
     */
    private UnexpectedResponseException getTokenResponseException(
            String errorCode, String fullMessage)
            throws UnexpectedResponseException {
        Optional<OAuthError> error = OAuthError.lookup(errorCode);
        if (!error.isPresent()) {
            throw new UnexpectedResponseException(fullMessage);
        }
        switch (error.get()) {
            // Authentication failed
            case INVALID_REQUEST:
            case UNAUTHORIZED_CLIENT:
            case INVALID_SCOPE:
            case INVALID_CLIENT:
            case INVALID_GRANT:
            case UNSUPPORTED_GRANT_TYPE:
                return new AuthenticationFailedException(fullMessage);
            default:
                throw new UnexpectedResponseException(fullMessage);
        }
    }
}
