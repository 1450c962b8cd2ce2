package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint;

import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.server.HttpServerRequestException;

/**
 * Interface with methods for handling authorization flow exception responses.
 */
public interface ErrorCodeHandler {


    /**
     * When callback contains an error.
     * 
     * @param errorCode Error code
     * @param errorDescription Error description
     * @param errorUri Link for human readable details about the error
     * @throws HttpServerRequestException Callback error
     */
    void handleCallbackError(
            String errorCode, String errorDescription, String errorUri)
            throws HttpServerRequestException;

    /**
     * When token endpoint request contains an error.
     * 
     * @param errorCode Error code
     * @param errorDescription Error description
     * @param errorUri Link for human readable details about the error
     * @throws UnexpectedResponseException Token error
     */
    void handleTokenError(
            String errorCode, String errorDescription, String errorUri)
            throws UnexpectedResponseException;
}
