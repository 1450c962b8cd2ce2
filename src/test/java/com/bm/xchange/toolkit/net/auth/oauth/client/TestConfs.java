/*
 * Builds authorization-code configurations for client "client", with the authorize and token
 * endpoints under the given server and a redirect to /callback on a port that was free a moment
 * ago, plus HTTP/1.1 and a fresh code verifier.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConfImpl;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;

/**
 * Client configurations for tests, each with its redirect on a free local port.
 */
public final class TestConfs implements OAuthClientClasses {

    private TestConfs() {
    }

    public static OAuthClientConf newConf(URI authServer, String clientSecret, String scope) throws IOException {
        int port;
        // Port 0 makes the OS choose a free port; the socket is closed at once so the callback
        // server can bind that port later.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        return new OAuthClientConfImpl(GrantType.AUTHORIZATION_CODE, scope, authServer.resolve("/authorize"),
                authServer.resolve("/token"), "client", clientSecret, URI.create("http://localhost:" + port + "/callback"),
                Duration.ofSeconds(20), "HTTP/1.1", codeGeneratorService.generateCodeVerifier());
    }
}
