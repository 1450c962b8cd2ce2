package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async;

import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;

import java.io.IOException;

/**
 * A callback service which returns a {@link FutureToken} for any passed
 * Authorization Code token request.
 */
public interface AsyncCallbackService {
    
    /**
     * Creates a {@link FutureToken} producing the token for a given
     * Authorization Code token request. 
     * 
     * @param oauthConf the OAuth client configuration containing the redir URI and client credentials, not null
     * @param remoteConf the remote configuration of the HTTP host used for the token request, not null
     * @param expectedState the expected state parameter of the callback corresponding to the intitially sent one, not null
     * @return the handler answering the callback and producing the token
     * @throws IOException if an I/O error occurred
     * @throws InterruptedException if the thread gets interrupted during an
     *             inner operation
     * @throws InvalidOAuthConfException if a provided parameter violates the
     *             contract defining that parameter (typically because it is
     *             invalid in any situation)
     * @throws UnexpectedResponseException if an unexpected response is
     *             received from the remote OAuth service
     */
    AsyncCallbackHandler codeToToken(
            OAuthClientConf oauthConf,
            RemoteConf remoteConf,
            String expectedState
    ) throws IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException;
}
