/*
 * Runs the client's authorization-code and refresh flows end to end against
 * stubs/AuthorizationServer.java in a separate JVM, then checks each access token against the
 * server's own log of what it issued. The server starts once for the class on a free port, with
 * client id "client", secret "secret" and scopes read and write, and is destroyed after all tests.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.auth.AuthenticationFailedException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConfImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The flows against the authorization server and browser stand-ins in stubs/.
 */
class OAuthClientFlowTest implements OAuthClientClasses {

    private static final String LISTENING = "listening on ";
    private static Process server;
    private static Path serverLog;
    private static URI authServer;
    private static final RemoteConf remoteConf = new RemoteConfImpl("http", "localhost");

    @BeforeAll
    static void startServer(@TempDir Path dir) throws Exception {
        serverLog = dir.resolve("server.log");
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/AuthorizationServer.java", "0", "client", "secret", "read", "write")
                .redirectErrorStream(true).redirectOutput(serverLog.toFile()).start();
        // Polls every 100 ms for at most 300 rounds, about 30 seconds, until the log starts with
        // the address line, and stops early if the process has exited.
        for (int i = 0; i < 300 && !Files.readString(serverLog).startsWith(LISTENING) && server.isAlive(); i++) {
            Thread.sleep(100);
        }
        authServer = URI.create(Files.readString(serverLog).lines().findFirst().orElseThrow().substring(LISTENING.length()));
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    /**
     * Matches the server's "issued access token X and refresh token Y" line; the trailing space
     * stops a token from matching as the prefix of a longer one.
     */
    private static boolean issued(String accessToken) throws IOException {
        return Files.readString(serverLog).contains("issued access token " + accessToken + " ");
    }

    @Test
    void authCodeFlowReturnsIssuedToken() throws Exception {
        RemoteToken token = oauthClient.doAuthCodeFlow(TestConfs.newConf(authServer, "secret", "read write"), remoteConf);
        assertTrue(issued(token.getAccessToken()));
    }

    @Test
    void unservedScopeEndsInError() {
        // The server was started with read and write only, so asking for admin makes it redirect
        // with invalid_scope, which must reach the caller as UnexpectedResponseException.
        assertThrows(UnexpectedResponseException.class,
                () -> oauthClient.doAuthCodeFlow(TestConfs.newConf(authServer, "secret", "admin"), remoteConf));
    }

    @Test
    void refreshFlowTakesOnlyAnIssuedRefreshToken() throws Exception {
        assertTrue(oauthClient.isSupported(GrantType.REFRESH_TOKEN));
        OAuthClientConf conf = TestConfs.newConf(authServer, "secret", "read");
        RemoteToken token = oauthClient.doAuthCodeFlow(conf, remoteConf);
        // The server removes each refresh token when it is used, so this one serves exactly one
        // refresh.
        RefreshToken refreshToken = new RefreshTokenImpl("refresh_token", token.getRefreshToken().orElseThrow());
        assertTrue(issued(oauthClient.doRefreshTokenFlow(conf, remoteConf, refreshToken).getAccessToken()));
        // A token the server never issued gets its 400 invalid_grant, expected here as
        // AuthenticationFailedException.
        assertThrows(AuthenticationFailedException.class,
                () -> oauthClient.doRefreshTokenFlow(conf, remoteConf, new RefreshTokenImpl("refresh_token", "unknown")));
    }
}
