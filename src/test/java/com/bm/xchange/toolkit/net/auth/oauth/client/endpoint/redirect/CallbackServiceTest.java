/*
 * Drives the redirect endpoint over real HTTP. Each case starts a single-use callback server on
 * the configured redirect port, using the handler from asyncCallbackService. It sends one request
 * with a chosen method and query, then checks the status the client received and what the handler
 * yields afterwards.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect;

import com.bm.xchange.toolkit.net.auth.oauth.client.OAuthClientClasses;
import com.bm.xchange.toolkit.net.auth.oauth.client.TestConfs;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async.AsyncCallbackHandler;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConfImpl;
import com.bm.xchange.toolkit.net.http.server.HttpServer;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CallbackServiceTest implements OAuthClientClasses {

    private HttpResponse<String> response;

    /**
     * Answers one request to a real callback server with a handler expecting state "expected".
     */
    private AsyncCallbackHandler answer(String method, String query) throws Exception {
        OAuthClientConf conf = TestConfs.newConf(URI.create("http://localhost"), "secret", "read");
        URI redirect = conf.getRedirectEndpointURI();
        // "expected" is the state that the handler compares with the state parameter in the query.
        AsyncCallbackHandler handler = asyncCallbackService.codeToToken(conf, new RemoteConfImpl("http", "localhost"), "expected");
        // try-with-resources closes the server once the response has arrived, and close waits up
        // to one second for an answer still in progress.
        try (HttpServer server = httpServerFactory.newSingleUseServer("callback", conf.resolveRedirectAddress(), "HTTP/1.1")) {
            server.createContext(redirect.getPath(), handler);
            server.start();
            // redirect already holds scheme, host, port and /callback, so the query is appended
            // after "?". The response goes into the field for the calling test to read.
            response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(redirect + "?" + query))
                    .method(method, HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
        }
        return handler;
    }

    @Test
    void wrongStateIsForbidden() throws Exception {
        // A state other than "expected" gets 403, and the handler then yields no token: getToken
        // throws within its five-second wait.
        AsyncCallbackHandler handler = answer("GET", "code=abc&state=other");
        assertEquals(403, response.statusCode());
        assertThrows(UnexpectedResponseException.class, () -> handler.getToken(Duration.ofSeconds(5)));
    }

    @Test
    void reportedErrorIsAnsweredWithItsText() throws Exception {
        // access_denied with a description gets 200 and a body holding both, separated by CRLF;
        // the "+" in the query decodes to a space.
        AsyncCallbackHandler handler = answer("GET", "error=access_denied&error_description=User+said+no&state=expected");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("access_denied\r\nUser said no"), response.body());
        assertThrows(UnexpectedResponseException.class, () -> handler.getToken(Duration.ofSeconds(5)));
        // An error with no description, here invalid_scope, gets 400 instead; only the status is
        // checked.
        answer("GET", "error=invalid_scope&state=expected");
        assertEquals(400, response.statusCode());
    }

    @Test
    void postIsNotAllowed() throws Exception {
        // Only GET is served, even when code and state are valid.
        answer("POST", "code=abc&state=expected");
        assertEquals(405, response.statusCode());
    }

    @Test
    void onlyHttp11IsServed() {
        // The factory checks the version before binding, so the address is never bound.
        assertThrows(IllegalArgumentException.class,
                () -> httpServerFactory.newSingleUseServer("callback", new InetSocketAddress(0), "HTTP/2"));
    }
}
