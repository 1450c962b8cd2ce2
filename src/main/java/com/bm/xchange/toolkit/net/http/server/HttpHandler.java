package com.bm.xchange.toolkit.net.http.server;

/**
 * Answers the requests that an {@link HttpServer} routes to it.
 */
@FunctionalInterface
public interface HttpHandler {

    /**
     * Answers one request. The server closes the exchange once this returns.
     *
     * @param exchange the request and its response, not null
     */
    void handle(HttpExchange exchange);
}
