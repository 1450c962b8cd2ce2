package com.bm.xchange.toolkit.net.oauth.util.crypto;

import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;

/**
 * Service to generate the codes using for example PKCE OAuth2 extensions.
 */
public interface CodeGeneratorService {

	/**
	 * Generate a random code verifier string with high entropy (see as per rfc7636).
	 * <p>The string will be composed of the characters JUST in the following ranges according to [RFC3986], section 2.3 [ALPHA / DIGIT / "-" / "." / "_" / "~" ") which are:</p>
	 * <p>
	 * <li> "A-Za-z0-9-_.~"</li>
	 * </p>
	 * @return {@link CodeVerifier verifier} that has at least 16 and at most 128 characters.
	 */
	CodeVerifier generateCodeVerifier();
	
	/**
	 * Generate a random state value with high entropy.
	 * @return {@link State state}
	 */
	State generateState();
	
	/**
	 * Generate a code challenge value from a given {@link CodeVerifier code verifier}.
	 * @param codeVerifier from which a challenge should be generated
	 * @param method that is used to generate challenge
	 * @return code challenge value
	 * @throws InvalidOAuthConfException if generating a code challenge fails. This should i.e. happen if the hash algorithm used is not available.
	 */
	String generateCodeChallengeFromVerifier(CodeVerifier codeVerifier, CodeChallengeMethod method) throws InvalidOAuthConfException;
}
