package com.bm.xchange.toolkit.net.http.server;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Makes HTTP servers.
 */
public interface HttpServerFactory {

    /**
     * Makes a server, not yet started, for one short-lived use.
     *
     * @param name the name of the thread that answers its requests
     * @param address the address to listen on
     * @param httpVersion the HTTP version to speak
     * @return the server
     * @throws IOException if the address cannot be bound
     * @throws IllegalArgumentException if the HTTP version is not served
     */
    HttpServer newSingleUseServer(String name, InetSocketAddress address, String httpVersion) throws IOException;
}
