/*
 * Sends the request synchronously, blocking until a response or failure, and returns only the body
 * as text. The status code and headers are discarded, so callers must judge the reply by its body.
 */
package com.bm.xchange.toolkit.net.http.client;

import java.io.IOException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Implementation of {@link HttpConnector}.
 */
public class HttpConnectorImpl implements HttpConnector {

    @Override
    public String send(HttpClient client, HttpRequest request) throws IOException, InterruptedException {
        return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
