/*
 * Feeds JSON token responses straight to tokenResponseParser, with no HTTP involved, and checks
 * the token fields and which exception each error or malformed body raises.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token;

import com.bm.xchange.toolkit.json.syntax.JsonSyntaxException;
import com.bm.xchange.toolkit.net.auth.oauth.client.OAuthClientClasses;
import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.auth.AuthenticationFailedException;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.StringReader;
import java.time.Duration;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class TokenResponseParserTest implements OAuthClientClasses {

    private static RemoteToken parse(String json) throws IOException {
        return tokenResponseParser.parseJson(new StringReader(json));
    }

    @Test
    void fullBodyGivesToken() throws IOException {
        // expires_in 3600.9 comes back as 3600 seconds, so the fraction is dropped, not rounded.
        // The scope nested inside "extra" is ignored in favour of the top-level "read".
        RemoteToken token = parse("{\"access_token\":\"at\",\"token_type\":\"Bearer\",\"expires_in\":3600.9,"
                + "\"extra\":{\"scope\":\"nested\"},\"refresh_token\":\"rt\",\"scope\":\"read\"}");
        assertEquals("Bearer", token.getType());
        assertEquals("at", token.getAccessToken());
        assertEquals(Duration.ofSeconds(3600), token.getExpiresIn());
        assertEquals(Optional.of("rt"), token.getRefreshToken());
        assertEquals(Optional.of("read"), token.getScope());
    }

    @Test
    void errorsAndBadBodiesThrow() {
        // invalid_grant is reported as an authentication failure.
        assertThrows(AuthenticationFailedException.class, () -> parse("{\"error\":\"invalid_grant\"}"));
        // Comparing getClass makes sure server_error gives exactly UnexpectedResponseException and
        // not a subclass of it.
        assertEquals(UnexpectedResponseException.class,
                assertThrows(UnexpectedResponseException.class, () -> parse("{\"error\":\"server_error\"}")).getClass());
        // A body without access_token is refused, even though the other fields are present.
        assertThrows(UnexpectedResponseException.class,
                () -> parse("{\"token_type\":\"Bearer\",\"expires_in\":60}"));
        // Truncated JSON surfaces as UnexpectedResponseException, with the JsonSyntaxException
        // kept as its cause.
        assertInstanceOf(JsonSyntaxException.class,
                assertThrows(UnexpectedResponseException.class, () -> parse("{\"access_token\":")).getCause());
    }
}
