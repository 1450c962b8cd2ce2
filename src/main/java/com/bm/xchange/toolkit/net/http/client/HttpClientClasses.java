/*
 * Builds one instance of each HTTP client part when the interface is initialized. Interface fields
 * are implicitly public static final, so every implementer or referrer shares these same objects.
 */
package com.bm.xchange.toolkit.net.http.client;

import com.bm.xchange.toolkit.net.http.client.auth.AuthHeaderFormatter;
import com.bm.xchange.toolkit.net.http.client.auth.AuthHeaderFormatterImpl;

/**
 * Shared HTTP client components, built once. See OAuthClientClasses.
 */
public interface HttpClientClasses {

    final HttpClientFactory httpClientFactory = new HttpClientFactoryImpl();
    final HttpConnector httpConnector = new HttpConnectorImpl();
    final HttpFlowFactory httpFlowFactory = new HttpFlowFactoryImpl();
    final AuthHeaderFormatter authHeaderFormatter = new AuthHeaderFormatterImpl();
}
