/*
 * Returns a new, default-configured java.net.http client on each call; nothing is cached.
 */
package com.bm.xchange.toolkit.net.http.client;

import java.net.http.HttpClient;

/**
 * Implementation of {@link HttpClientFactory}.
 */
public class HttpClientFactoryImpl implements HttpClientFactory {

    @Override
    public HttpClient newHttpClient() {
        return HttpClient.newHttpClient();
    }
}
