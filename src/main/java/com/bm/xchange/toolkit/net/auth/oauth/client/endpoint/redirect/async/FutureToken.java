package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async;

import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeoutException;

/**
 * A future producing a token.
 */
public interface FutureToken {
    
    /**
     * Blocks until the future is completed and returns the token.
     * 
     * @param timeout the maximum time to wait for the token
     * @return the retrieved token
     * @throws InterruptedException if interrupted while waiting
     * @throws TimeoutException if the wait timed out
     * @throws IOException if an I/O error occurred
     * @throws InvalidOAuthConfException if the OAuth configuration is invalid
     * @throws UnexpectedResponseException if an unexpected response is
     *             received
     */
    RemoteToken getToken(Duration timeout) throws TimeoutException, IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException;
}
