/*
 * Example of a caller's part: runs the authorization-code flow with PKCE, stores the token,
 * reads it back and runs the refresh flow, printing each result. Not part of the library.
 * example/run builds the library and runs this against the stand-ins in stubs/.
 *
 *   java -cp LIBRARY_CLASSPATH example/Example.java BASE_URL CLIENT_ID CLIENT_SECRET SCOPE TOKEN_FILE
 */

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;
import com.bm.xchange.toolkit.net.auth.oauth.client.OAuthClientClasses;
import com.bm.xchange.toolkit.net.auth.oauth.client.RefreshToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConfImpl;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConfImpl;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The constants oauthClient, tokenStore and codeGeneratorService come through the implemented
 * OAuthClientClasses, so no setup happens here.
 */
public class Example implements OAuthClientClasses {

    public static void main(String[] args) throws Exception {
        // Exit status 2 marks bad arguments, kept apart from status 1, which marks a rejected
        // response.
        if (args.length != 5) {
            System.err.println("usage: Example BASE_URL CLIENT_ID CLIENT_SECRET SCOPE TOKEN_FILE");
            System.exit(2);
        }
        URI base = URI.create(args[0]);
        int callbackPort;
        // Binding port 0 makes the system pick a free port. The socket closes right away, so the
        // redirect URI names a port that was free a moment before, but nothing holds it
        // afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            callbackPort = socket.getLocalPort();
        }
        OAuthClientConf oauthConf = new OAuthClientConfImpl(GrantType.AUTHORIZATION_CODE, args[3],
                base.resolve("/authorize"), base.resolve("/token"), args[1], args[2],
                URI.create("http://localhost:" + callbackPort + "/callback"), Duration.ofSeconds(30),
                "HTTP/1.1", codeGeneratorService.generateCodeVerifier());
        // Only the base's scheme and host are passed on here.
        RemoteConf remoteConf = new RemoteConfImpl(base.getScheme(), base.getHost());
        Path tokenFile = Paths.get(args[4]).toAbsolutePath();

        try {
            RemoteToken token = oauthClient.doAuthCodeFlow(oauthConf, remoteConf);
            print("authorization code flow", token);

            // If the response carried no refresh token, orElseThrow throws NoSuchElementException,
            // which the catch below does not handle.
            tokenStore.put(tokenFile, "example", token.getType(), token.getAccessToken(),
                    token.getExpiresIn(), token.getRefreshToken().orElseThrow());
            System.out.println("stored access token:   " + tokenStore.getToken("example").orElseThrow().getValue());
            RefreshToken refreshToken = tokenStore.getRefreshTokenFromStore(tokenFile).orElseThrow();
            System.out.println("stored refresh token:  " + refreshToken.getValue() + " (in " + tokenFile + ")");

            print("refresh token flow", oauthClient.doRefreshTokenFlow(oauthConf, remoteConf, refreshToken));
        } catch (UnexpectedResponseException e) {
            System.err.println("error: " + e.getMessage().trim());
            System.exit(1);
        }
    }

    /**
     * A missing scope or refresh token prints as "-".
     */
    private static void print(String flow, RemoteToken token) {
        System.out.println(flow + ": " + token.getType() + " access token " + token.getAccessToken()
                + ", expires in " + token.getExpiresIn() + ", scope " + token.getScope().orElse("-")
                + ", refresh token " + token.getRefreshToken().orElse("-"));
    }
}
