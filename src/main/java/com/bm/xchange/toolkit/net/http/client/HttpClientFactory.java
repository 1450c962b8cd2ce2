/*
 * Supplies HttpClient instances to code that sends requests.
 */
package com.bm.xchange.toolkit.net.http.client;

import java.net.http.HttpClient;

/**
 * Makes HTTP clients.
 */
public interface HttpClientFactory {

    HttpClient newHttpClient();
}
