/*
 * Builds a JDK HTTP server for one short use. It refuses any version but HTTP/1.1 before binding
 * anything, binds the address, and runs requests on a single thread named after the caller's name.
 * The executor goes into HttpServer, whose close shuts it down after stopping the server.
 */
package com.bm.xchange.toolkit.net.http.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes servers on the JDK's HTTP server, which speaks HTTP/1.1 only.
 */
public class HttpServerFactoryImpl implements HttpServerFactory {

    static final String HTTP_1_1 = "HTTP/1.1";

    @Override
    public HttpServer newSingleUseServer(String name, InetSocketAddress address, String httpVersion) throws IOException {
        // The comparison is exact and case-sensitive, so "http/1.1" or a null version is refused
        // too.
        if (!HTTP_1_1.equals(httpVersion)) {
            throw new IllegalArgumentException("Unsupported HTTP version: " + httpVersion);
        }
        // A backlog of 0 makes the JDK use its system default queue length for pending
        // connections.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(address, 0);
        ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
        server.setExecutor(executor);
        return new HttpServer(server, executor);
    }
}
