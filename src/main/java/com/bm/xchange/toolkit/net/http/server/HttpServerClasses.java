package com.bm.xchange.toolkit.net.http.server;

/**
 * Shared HTTP server components, built once. See OAuthClientClasses.
 */
public interface HttpServerClasses {

    final HttpServerFactory httpServerFactory = new HttpServerFactoryImpl();
}
