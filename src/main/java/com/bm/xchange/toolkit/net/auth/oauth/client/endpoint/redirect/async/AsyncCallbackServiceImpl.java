package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async;

import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.CallbackService;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;

import java.io.IOException;
import java.util.Objects;

/**
 * A callback service wrapping an existing synchronous {@link CallbackService}
 * so each token retrieval becomes asynchronous.
 */
public class AsyncCallbackServiceImpl implements AsyncCallbackService {
    
    private final CallbackService synchronousCallbackService;

    /**
     * Constructs an instance wrapping a synchronous callback
     * service.
     * 
     * @param synchronousCallbackService the synchronous service, not null
     */
    public AsyncCallbackServiceImpl(CallbackService synchronousCallbackService) {
        this.synchronousCallbackService = Objects.requireNonNull(synchronousCallbackService);
    }

    @Override
    public AsyncCallbackHandler codeToToken(OAuthClientConf oauthConf, RemoteConf remoteConf, String expectedState)
            throws IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException {
        
        // No request is made here. The arguments are captured and the synchronous service runs
        // only when the returned handler handles a callback. Each call yields a new handler with
        // its own future.
        return new AsyncCallbackHandlerImpl(
                    callback -> this.synchronousCallbackService.codeToToken(oauthConf, remoteConf, expectedState, callback)
                );
    }
}
