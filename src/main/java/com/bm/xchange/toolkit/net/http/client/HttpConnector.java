package com.bm.xchange.toolkit.net.http.client;

import java.io.IOException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;

/**
 * Sends HTTP requests.
 */
public interface HttpConnector {

    /**
     * @return the response body, whatever the response status
     */
    String send(HttpClient client, HttpRequest request) throws IOException, InterruptedException;
}
