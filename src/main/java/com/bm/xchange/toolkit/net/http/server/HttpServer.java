package com.bm.xchange.toolkit.net.http.server;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * An HTTP server over the JDK's server, made by {@link HttpServerFactory}. Closing it stops it.
 */
public class HttpServer implements AutoCloseable {

    /**
     * Seconds that close waits for an exchange still being answered.
     */
    static final int STOP_DELAY_SECONDS = 1;

    private final com.sun.net.httpserver.HttpServer server;
    private final ExecutorService executor;

    HttpServer(com.sun.net.httpserver.HttpServer server, ExecutorService executor) {
        this.server = Objects.requireNonNull(server);
        this.executor = Objects.requireNonNull(executor);
    }

    /**
     * Routes the requests whose path starts with the given path to the handler, which need not
     * close the exchange.
     */
    public void createContext(String path, HttpHandler handler) {
        Objects.requireNonNull(handler);
        server.createContext(path, exchange -> {
            try {
                handler.handle(new HttpExchange(exchange));
            } finally {
                exchange.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    /**
     * Stops listening, and lets an answer still being written reach the client first.
     */
    @Override
    public void close() throws IOException {
        server.stop(STOP_DELAY_SECONDS);
        executor.shutdown();
    }
}
