/*
 * Checks code generation. A fresh verifier is 128 characters long and valid, and the S256
 * challenge matches a known pair. Plain challenges and malformed state or verifier values are
 * refused, and equality of codes depends on their type as well as their value.
 */
package com.bm.xchange.toolkit.net.oauth.util.crypto;

import com.bm.xchange.toolkit.net.auth.oauth.client.OAuthClientClasses;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CodeGeneratorServiceTest implements OAuthClientClasses {

    @Test
    void generatesVerifierAndItsS256Challenge() {
        CodeVerifier verifier = codeGeneratorService.generateCodeVerifier();
        assertEquals(128, verifier.length());
        assertTrue(CodeVerifier.isValid(verifier.toString()));
        // RFC 7636 Appendix B
        CodeVerifier rfcVerifier = CodeVerifier.of("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk");
        // The expected challenge is 43 characters long, the length of a 32-byte SHA-256 digest in
        // base64url without padding.
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM",
                codeGeneratorService.generateCodeChallengeFromVerifier(rfcVerifier, CodeChallengeMethod.SHA_256));
    }

    @Test
    void refusesPlainAndBadValues() {
        CodeVerifier verifier = codeGeneratorService.generateCodeVerifier();
        // PLAIN is refused as a configuration error, InvalidOAuthConfException, not as an argument
        // error.
        assertThrows(InvalidOAuthConfException.class,
                () -> codeGeneratorService.generateCodeChallengeFromVerifier(verifier, CodeChallengeMethod.PLAIN));
        // A double quote in a state and a space in a verifier are both refused at creation.
        assertThrows(IllegalArgumentException.class, () -> State.of("a\"b"));
        assertThrows(IllegalArgumentException.class, () -> CodeVerifier.of("a b"));
    }

    @Test
    void codesAreEqualByValueWithinTheirType() {
        assertEquals(State.of("abc"), State.of("abc"));
        // StringBasedCode.equals also checks the other object with type.isInstance, so the same
        // string in a State and in a CodeVerifier is not equal.
        assertNotEquals(State.of("abc"), CodeVerifier.of("abc"));
    }
}
