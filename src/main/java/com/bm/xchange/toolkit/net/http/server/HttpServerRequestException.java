/*
 * Carries the HTTP status, extra headers and message that HttpExchange.sendResponseError turns
 * into a plain-text answer. Each constructor rejects a null status, and the two without a headers
 * argument start from an empty Headers.
 */
package com.bm.xchange.toolkit.net.http.server;

import com.bm.xchange.toolkit.net.http.HttpStatus;
import com.sun.net.httpserver.Headers;

import java.util.Objects;

/**
 * A request that cannot be served, with the status and headers to answer it with.
 */
public class HttpServerRequestException extends Exception {
    private final HttpStatus status;
    private final Headers headers;

    public HttpServerRequestException(HttpStatus status, Headers headers, String message) {
        super(message);
        this.status = Objects.requireNonNull(status);
        this.headers = Objects.requireNonNull(headers);
    }

    public HttpServerRequestException(HttpStatus status, String message) {
        this(status, new Headers(), message);
    }

    /**
     * Only this constructor keeps a cause, so the underlying failure stays in the exception chain
     * while the client sees only the message.
     */
    public HttpServerRequestException(HttpStatus status, String message, Throwable cause) {
        super(message, cause);
        this.status = Objects.requireNonNull(status);
        this.headers = new Headers();
    }

    public HttpStatus getStatus() {
        return status;
    }

    public Headers getHeaders() {
        return headers;
    }
}
