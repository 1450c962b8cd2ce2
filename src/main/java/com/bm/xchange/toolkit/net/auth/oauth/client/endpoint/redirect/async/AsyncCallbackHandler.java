package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async;

import com.bm.xchange.toolkit.net.http.server.HttpHandler;

/**
 * A callback handler retrieving a token asynchronously.
 */
public interface AsyncCallbackHandler extends HttpHandler, FutureToken {
    
}
