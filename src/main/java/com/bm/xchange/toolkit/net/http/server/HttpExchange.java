package com.bm.xchange.toolkit.net.http.server;

import com.bm.xchange.toolkit.net.http.HttpStatus;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * One request received by an {@link HttpServer} and its response, over the JDK's exchange.
 */
public class HttpExchange {
    private final com.sun.net.httpserver.HttpExchange exchange;

    public HttpExchange(com.sun.net.httpserver.HttpExchange exchange) {
        this.exchange = Objects.requireNonNull(exchange);
    }

    public String getRequestMethod() {
        return exchange.getRequestMethod();
    }

    public URI getRequestURI() {
        return exchange.getRequestURI();
    }

    public Headers getResponseHeaders() {
        return exchange.getResponseHeaders();
    }

    /**
     * @param length the exact body length in bytes, 0 for a chunked body, -1 for none
     */
    public void sendResponseHeaders(HttpStatus status, long length) throws IOException {
        exchange.sendResponseHeaders(status.getCode(), length);
    }

    public OutputStream getResponseBody() {
        return exchange.getResponseBody();
    }

    /**
     * Answers with the status and headers of the error, and its message as a text body.
     */
    public void sendResponseError(HttpServerRequestException error) throws IOException {
        Headers headers = getResponseHeaders();
        headers.putAll(error.getHeaders());
        headers.set("Content-Type", "text/plain; charset=UTF-8");
        byte[] body = error.getMessage().getBytes(StandardCharsets.UTF_8);
        sendResponseHeaders(error.getStatus(), body.length);
        getResponseBody().write(body);
    }
}
