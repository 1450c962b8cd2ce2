/*
 * Checks two values OAuthClientConfImpl derives from its settings: the full authorization request
 * URI and the local address the redirect listens on.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.conf;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConfImpl;
import com.bm.xchange.toolkit.net.oauth.util.crypto.CodeVerifier;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.time.Duration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class OAuthClientConfTest {

    /**
     * Only the authorize and redirect URIs vary between cases.
     */
    private static OAuthClientConf conf(String authzEndpoint, String redirectEndpoint) {
        return new OAuthClientConfImpl(GrantType.AUTHORIZATION_CODE, "read", URI.create(authzEndpoint),
                URI.create("/token"), "client", "secret", URI.create(redirectEndpoint), Duration.ofSeconds(5),
                "HTTP/1.1", CodeVerifier.of("verifier"));
    }

    @Test
    void authzRequestUriTakesMissingSchemeAndHostFromRemoteConf() {
        RemoteConf remote = new RemoteConfImpl("https", "auth.example.com");
        assertEquals(URI.create("https://auth.example.com/authorize?x=1&a=b"),
                conf("/authorize?x=1", "http://localhost/cb").newAuthzEndpointRequestURI(remote, "a=b"));
        // A fragment in the authorize URI is refused with InvalidOAuthConfException.
        assertThrows(InvalidOAuthConfException.class,
                () -> conf("/authorize#part", "http://localhost/cb").newAuthzEndpointRequestURI(remote, "a=b"));
    }

    @Test
    void redirectAddressIsPlainHttpOnPort80ByDefault() {
        assertEquals(80, conf("/authorize", "http://localhost/cb").resolveRedirectAddress().getPort());
        // An https redirect is refused; the callback server made by HttpServerFactoryImpl speaks
        // plain HTTP only.
        assertThrows(InvalidOAuthConfException.class,
                () -> conf("/authorize", "https://localhost/cb").resolveRedirectAddress());
    }
}
