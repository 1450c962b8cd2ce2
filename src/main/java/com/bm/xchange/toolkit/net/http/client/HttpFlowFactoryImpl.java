/*
 * Builds an immutable POST carrying a form-urlencoded content type, the given Authorization value
 * and the form text as its body. BodyPublishers.ofString encodes that body as UTF-8.
 */
package com.bm.xchange.toolkit.net.http.client;

import java.net.URI;
import java.net.http.HttpRequest;

/**
 * Implementation of {@link HttpFlowFactory}.
 */
public class HttpFlowFactoryImpl implements HttpFlowFactory {

    @Override
    public HttpRequest newFormPost(URI uri, String authorization, String formData) {
        return HttpRequest.newBuilder(uri)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Authorization", authorization)
                .POST(HttpRequest.BodyPublishers.ofString(formData))
                .build();
    }
}
