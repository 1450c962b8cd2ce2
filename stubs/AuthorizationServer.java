/*
 * Stand-in for an OAuth 2.0 authorization server (RFC 6749 with PKCE, RFC 7636), for trying
 * and testing the library on this machine. Not part of the library. JDK only:
 *
 *   java stubs/AuthorizationServer.java PORT CLIENT_ID CLIENT_SECRET SCOPE...
 *
 * Listens on 127.0.0.1 (PORT 0 takes a free port) and prints "listening on http://127.0.0.1:PORT",
 * then a line for each token that it issues. It serves one client and the given scopes. With no
 * user to ask, GET /authorize approves at once; POST /token serves the authorization_code and
 * refresh_token grants.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorizationServer {

    /** What an issued code was granted for. */
    static final class Grant {
        final String redirectUri;
        final String challenge;
        final String scope;

        Grant(String redirectUri, String challenge, String scope) {
            this.redirectUri = redirectUri;
            this.challenge = challenge;
            this.scope = scope;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String clientId;
    private final String clientSecret;
    private final List<String> scopes;
    // The JDK server's default executor answers one request at a time, so plain maps do.
    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();

    AuthorizationServer(String clientId, String clientSecret, List<String> scopes) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scopes = scopes;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: java stubs/AuthorizationServer.java PORT CLIENT_ID CLIENT_SECRET SCOPE...");
            System.exit(2);
        }
        AuthorizationServer auth = new AuthorizationServer(args[1], args[2], Arrays.asList(args).subList(3, args.length));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/authorize", exchange -> auth.answer(exchange, auth::authorize));
        server.createContext("/token", exchange -> auth.answer(exchange, auth::token));
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    interface Endpoint {
        void serve(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private void answer(HttpExchange exchange, Endpoint endpoint) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            endpoint.serve(exchange, decode("POST".equals(exchange.getRequestMethod()) ? body : query));
        } finally {
            exchange.close();
        }
    }

    /** RFC 6749 4.1.1 and 4.1.2, RFC 7636 4.3. */
    private void authorize(HttpExchange exchange, Map<String, String> params) throws IOException {
        String redirectUri = params.get("redirect_uri");
        // Any redirect_uri is accepted, with no registered URI to compare it against.
        if (!clientId.equals(params.get("client_id")) || redirectUri == null) {
            send(exchange, 400, "text/plain", "Unknown client or no redirect_uri");
            return;
        }
        String scope = params.getOrDefault("scope", String.join(" ", scopes));
        Map<String, String> answer = new HashMap<>();
        if (!"code".equals(params.get("response_type"))) {
            answer.put("error", "unsupported_response_type");
        } else if (params.get("code_challenge") == null || !"S256".equals(params.get("code_challenge_method"))) {
            answer.put("error", "invalid_request");
            answer.put("error_description", "S256 code_challenge required");
        } else if (!scopes.containsAll(Arrays.asList(scope.split(" ")))) {
            answer.put("error", "invalid_scope");
        } else {
            String code = newSecret();
            codes.put(code, new Grant(redirectUri, params.get("code_challenge"), scope));
            answer.put("code", code);
        }
        if (params.containsKey("state")) {
            answer.put("state", params.get("state"));
        }
        StringBuilder location = new StringBuilder(redirectUri).append(redirectUri.contains("?") ? '&' : '?');
        answer.forEach((name, value) -> location.append(name).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8)).append('&'));
        location.setLength(location.length() - 1);
        exchange.getResponseHeaders().set("Location", location.toString());
        exchange.sendResponseHeaders(302, -1);
    }

    /** RFC 6749 4.1.3, 6, 5.1 and 5.2, RFC 7636 4.6. */
    private void token(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only");
            return;
        }
        if (!authenticated(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic");
            sendError(exchange, 401, "invalid_client");
            return;
        }
        String scope;
        String grantType = String.valueOf(params.get("grant_type"));
        if (grantType.equals("authorization_code")) {
            Grant grant = codes.remove(String.valueOf(params.get("code")));
            if (grant == null || !grant.redirectUri.equals(params.get("redirect_uri"))
                    || !grant.challenge.equals(s256(params.get("code_verifier")))) {
                sendError(exchange, 400, "invalid_grant");
                return;
            }
            scope = grant.scope;
        } else if (grantType.equals("refresh_token")) {
            // A scope parameter on a refresh request is ignored, so the new tokens always get the
            // stored scope. OAuth lets a client ask for a narrower one.
            scope = refreshTokens.remove(String.valueOf(params.get("refresh_token")));
            if (scope == null) {
                sendError(exchange, 400, "invalid_grant");
                return;
            }
        } else {
            sendError(exchange, 400, "unsupported_grant_type");
            return;
        }
        String accessToken = newSecret();
        String refreshToken = newSecret();
        refreshTokens.put(refreshToken, scope);
        System.out.println("issued access token " + accessToken + " and refresh token " + refreshToken);
        // expires_in is always 3600, and the granted scope is always echoed back.
        send(exchange, 200, "application/json", "{\"access_token\":\"" + accessToken + "\",\"token_type\":\"Bearer\","
                + "\"expires_in\":3600,\"refresh_token\":\"" + refreshToken + "\",\"scope\":\"" + scope + "\"}");
    }

    /** HTTP Basic with the form-encoded client id and secret (RFC 6749 2.3.1). */
    private boolean authenticated(String authorization) {
        // Only HTTP Basic is accepted. A client_id and client_secret sent in the form body, which
        // OAuth servers may allow, get invalid_client here.
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return false;
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int colon = credentials.indexOf(':');
        return colon >= 0
                && clientId.equals(URLDecoder.decode(credentials.substring(0, colon), StandardCharsets.UTF_8))
                && clientSecret.equals(URLDecoder.decode(credentials.substring(colon + 1), StandardCharsets.UTF_8));
    }

    private static String s256(String verifier) {
        if (verifier == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newSecret() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.putIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void sendError(HttpExchange exchange, int status, String error) throws IOException {
        send(exchange, status, "application/json", "{\"error\":\"" + error + "\"}");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
