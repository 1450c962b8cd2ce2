package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect;

import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.server.HttpExchange;

import java.io.IOException;

/**
 * A callback handler retrieves an OAuth token, having been
 * invoked by the web browser/OAuth frontend as part of the
 * callback phase of the server-side OAuth grant flow. It can
 * thus be implemented as a {@link HttpHandler}.
 */
@FunctionalInterface
public interface CallbackHandler {

    /**
     * Retrieves a token from a callback request.
     *
     * @param callback the request received on the callback, not null  
     * @return the retrieved token, not null
     * @throws IOException if an I/O error occurred
     * @throws InterruptedException if the thread gets interrupted during an
     *             inner operation
     * @throws InvalidOAuthConfException if a provided parameter violates the
     *             contract defining that parameter (typically because it is
     *             invalid in any situation)
     * @throws UnexpectedResponseException if an unexpected response is
     *             received from the remote OAuth service
     */
    RemoteToken getToken(HttpExchange callback) throws IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException;
}
