package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect;

import com.bm.xchange.toolkit.net.auth.oauth.client.OAuthFlowComponent;
import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.http.server.HttpExchange;

import java.io.IOException;

/**
 * A service component answering requests to the callback endpoint.
 */
public interface CallbackService extends OAuthFlowComponent {
       
    /**
     * Answers a certain authorization code-containing callback
     * request by exchanging the authorization code for a token.
     * 
     * <ul>
     *     <li>Sends a successful response if an OAuth token is obtained.</li>
     *     <li>Sends an error response otherwise.</li>
     * </ul>
     * 
     * @param oauthConf the OAuth client configuration containing the redir URI and client credentials, not null
     * @param remoteConf the remote configuration of the HTTP host used for the token request, not null
     * @param expectedState the expected state parameter of the callback corresponding to the intitially sent one, not null
     * @param callback the callback request originating from an OAuth service and containing the authorization code, not null
     * @return the retrieved token
     * @throws IOException if an I/O error occurred
     * @throws InterruptedException if the thread gets interrupted during an
     *             inner operation
     * @throws InvalidOAuthConfException if a provided parameter violates the
     *             contract defining that parameter (typically because it is
     *             invalid in any situation)
     * @throws UnexpectedResponseException if an unexpected response is
     *             received from the remote OAuth service
     */
    RemoteToken codeToToken(
            OAuthClientConf oauthConf,
            RemoteConf remoteConf,
            String expectedState,
            HttpExchange callback
    ) throws IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException;
}
