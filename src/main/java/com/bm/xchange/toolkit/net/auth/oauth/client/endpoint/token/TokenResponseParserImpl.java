/*
 * Turns a JSON token-endpoint response into a RemoteToken. The reader's content is streamed into a
 * TokenJsonPushHandler, which collects the fields. The error fields are checked before the token
 * fields, so an error response goes to the ErrorCodeHandler rather than failing as a missing-field
 * error. Bad JSON and missing required fields both surface as UnexpectedResponseException.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.token;

import com.bm.xchange.toolkit.json.parse.JsonParser;
import com.bm.xchange.toolkit.json.syntax.JsonSyntaxException;
import com.bm.xchange.toolkit.net.auth.oauth.OAuthParameter;
import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteTokenImpl;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.ErrorCodeHandler;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;

import java.io.IOException;
import java.io.Reader;
import java.time.Duration;
import java.time.temporal.TemporalAmount;
import java.util.Objects;
import java.util.Optional;

public class TokenResponseParserImpl
        implements TokenResponseParser {
    private final JsonParser jsonParser;
    private final ErrorCodeHandler errorCodeHandler;

    public TokenResponseParserImpl(JsonParser jsonParser, ErrorCodeHandler errorCodeHandler) {
        this.jsonParser = Objects.requireNonNull(jsonParser);
        this.errorCodeHandler = Objects.requireNonNull(errorCodeHandler);
    }


    @Override
    public RemoteToken parseJson(Reader reader)
            throws IOException, UnexpectedResponseException {

        // A new handler is made for each call, so collected fields never leak between responses.
        TokenJsonPushHandler handler = new TokenJsonPushHandler();
        try {
            jsonParser.pushParse(reader, handler);
        } catch (JsonSyntaxException e) {
            // A JSON syntax error is rewrapped as UnexpectedResponseException. This lets callers
            // treat malformed bodies like any other bad server response.
            throw new UnexpectedResponseException("Token response had invalid JSON: " + e.getMessage(), e);
        }

        // Runs first so that an error body, which usually lacks token fields, reaches the error
        // handler. If the handler returns without throwing, parsing continues to the token checks.
        checkError(handler);
        return constructToken(handler);
    }

    private void checkError(TokenJsonPushHandler handler) throws UnexpectedResponseException {
        Optional<String> error = handler.getError();
        // Also tolerates the handler returning a null Optional, not just an empty one.
        if (error == null || !error.isPresent()) {
            return;
        }
        String errorCode = error.get();
        Optional<String> errorDesc = handler.getErrorDesc();
        Optional<String> errorUri = handler.getErrorUri();

        // Absent description or URI is passed as null.
        errorCodeHandler.handleTokenError(errorCode, errorDesc.orElse(null), errorUri.orElse(null));
    }

    private RemoteToken constructToken(TokenJsonPushHandler handler) throws UnexpectedResponseException {
        Optional<String> tokenType = handler.getTokenType();
        Optional<Duration> expiresInOptional = handler.getExpiresIn();
        Optional<String> accessToken = handler.getAccessToken();
        Optional<String> refreshToken = handler.getRefreshToken();
        Optional<String> scope = handler.getScope();

        // token_type, expires_in and access_token are required, and each missing one fails with
        // the parameter's name. refresh_token and scope are optional and become null.
        if (!tokenType.isPresent()) {
            throw new UnexpectedResponseException("Token response missing " + OAuthParameter.TOKEN_TYPE.toString());
        }
        if (!expiresInOptional.isPresent()) {
            throw new UnexpectedResponseException(
                    "Token response missing " + OAuthParameter.TOKEN_EXPIRES_IN.toString());
        }
        if (!accessToken.isPresent()) {
            throw new UnexpectedResponseException("Token response missing " + OAuthParameter.ACCESS_TOKEN.toString());
        }

        // Keeps only whole seconds and drops any fraction. For example, a parsed 3600.5 s becomes
        // 3600 s.
        TemporalAmount expiresIn = Duration.ofSeconds(expiresInOptional.get().getSeconds());

        return new RemoteTokenImpl(tokenType.get(),
                accessToken.get(),
                expiresIn,
                refreshToken.orElse(null),
                scope.orElse(null));
    }
}
