package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token;

import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads the JSON body of a token endpoint response.
 */
public interface TokenResponseParser {

    /**
     * @param reader the response body
     * @return the token that the body holds
     * @throws IOException if the reader fails
     * @throws UnexpectedResponseException if the body holds an error, is no JSON or lacks a
     *             required member
     */
    RemoteToken parseJson(Reader reader) throws IOException, UnexpectedResponseException;
}
