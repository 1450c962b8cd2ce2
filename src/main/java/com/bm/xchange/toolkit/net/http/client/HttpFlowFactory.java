package com.bm.xchange.toolkit.net.http.client;

import java.net.URI;
import java.net.http.HttpRequest;

/**
 * Builds HTTP requests.
 */
public interface HttpFlowFactory {

    /**
     * @param uri the request URI
     * @param authorization the Authorization header value
     * @param formData the application/x-www-form-urlencoded body
     * @return a POST request
     */
    HttpRequest newFormPost(URI uri, String authorization, String formData);
}
