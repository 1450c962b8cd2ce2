package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.authz;

import com.bm.xchange.toolkit.net.auth.oauth.client.OAuthFlowComponent;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;

import java.io.IOException;

/**
 * Interface for accessing an OAuth 2.0 Authorization Endpoint
 */
public interface AuthzClient extends OAuthFlowComponent {


    /**
     * Request authorization code from the authorization server.
     * 
     * @param oauthConf OAuth client settings
     * @param authConf Auth server settings
     * @param state OAuth state value
     * @throws IOException IO errors
     * @throws InvalidOAuthConfException When OAuth configuration is invalid
     */
    void requestCode(OAuthClientConf oauthConf,
                     RemoteConf authConf,
                     String state)
            throws IOException, InvalidOAuthConfException;
}
