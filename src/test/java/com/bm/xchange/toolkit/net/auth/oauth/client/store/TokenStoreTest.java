/*
 * Exercises TokenStoreImpl with a fixed clock, so whether a token has expired depends only on the
 * lifetime given to put. Each test writes under a fresh temporary directory, except the last,
 * which uses the working directory and deletes its file afterwards.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import com.bm.xchange.toolkit.net.auth.oauth.client.OAuthClientClasses;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class TokenStoreTest implements OAuthClientClasses {

    private final TokenStore store = new TokenStoreImpl(Clock.fixed(Instant.parse("2026-01-01T12:00:00Z"), ZoneOffset.UTC),
            tokenDataStore, tokenConverter, accessTokenService);

    @TempDir
    Path dir;

    @Test
    void accessTokenIsKeptUntilItExpires() throws IOException {
        // At the fixed instant, a 3600-second token with the one-second margin is still valid for
        // 3599 seconds, so getToken returns at1.
        store.put(dir.resolve("token"), "kept", "Bearer", "at1", Duration.ofSeconds(3600), "rt1");
        assertEquals("at1", store.getToken("kept").get().getValue());
        // expires one second early, so now
        store.put(dir.resolve("token"), "expired", "Bearer", "at2", Duration.ofSeconds(1), "rt2");
        assertEquals(Optional.empty(), store.getToken("expired"));
    }

    @Test
    void refreshTokenIsWrittenToTheFileAndReadBack() throws IOException {
        Path file = dir.resolve("tokens").resolve("token");
        // The tokens subdirectory does not exist yet, so put has to create it.
        store.put(file, "purpose", "Bearer", "at", Duration.ofSeconds(60), "rt");
        assertEquals("rt", store.getRefreshTokenFromStore(file).get().getValue());
        // A file that does not exist gives an empty result, not an exception.
        assertEquals(Optional.empty(), store.getRefreshTokenFromStore(dir.resolve("missing")));

        // A file holding only a token_type line and no token value makes the read throw
        // InvalidTokenFormatException.
        Files.writeString(file, "token_type=refresh_token\n");
        assertThrows(InvalidTokenFormatException.class, () -> store.getRefreshTokenFromStore(file));
    }

    @Test
    void fileNameWithoutDirectoryIsWrittenToTheWorkingDirectory() throws IOException {
        // A bare file name has a null parent directory, which put must cope with when it creates
        // directories.
        Path file = Paths.get("token-store-test");
        try {
            store.put(file, "purpose", "Bearer", "at", Duration.ofSeconds(60), "rt");
            assertEquals("rt", store.getRefreshTokenFromStore(file).get().getValue());
        } finally {
            // Runs even when an assertion fails, so no file is left in the working directory.
            tokenDataStore.deleteData(file);
        }
    }
}
