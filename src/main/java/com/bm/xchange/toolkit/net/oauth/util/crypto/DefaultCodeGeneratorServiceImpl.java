package com.bm.xchange.toolkit.net.oauth.util.crypto;

import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Objects;
import java.util.PrimitiveIterator;
import java.util.stream.IntStream;

/**
 * Service to generate the codes using for example PKCE OAuth2 extensions.
 */
public class DefaultCodeGeneratorServiceImpl implements CodeGeneratorService {

	/**
	 * These 66 characters are exactly the set CodeVerifier.isValid accepts, so CodeVerifier.of
	 * never rejects a generated verifier.
	 */
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~".toCharArray();

	private final SecureRandom secureRandom;

	public DefaultCodeGeneratorServiceImpl() {
		this(Holder.INSTANCE);
	}

	//Uses the given random source
	DefaultCodeGeneratorServiceImpl(final SecureRandom secureRandom){
		// A null random source fails here at construction rather than at first use.
		this.secureRandom = Objects.requireNonNull(secureRandom);
	}

	/**
	 * The holder class creates the shared SecureRandom only when the no-arg constructor first
	 * runs. All instances built that way share it.
	 */
	private static class Holder {
		static final SecureRandom INSTANCE = new SecureRandom();
	}

	/**
	 * Generate a random code verifier string with high entropy (see as per rfc7636).
	 * <p>The string will be composed of the characters JUST in the following ranges according to [RFC3986], section 2.3 [ALPHA / DIGIT / "-" / "." / "_" / "~" ") which are:</p>
	 * <li> "0-9"
	 * <li> "A-Z"
	 * <li> "a-z"
	 * <li> "-"
	 * <li> "."
	 * <li> "_"
	 * <li> "~"
	 * @return {@link CodeVerifier verifier} that has 128 characters.
	 */
	@Override
	public CodeVerifier generateCodeVerifier() {
		// 128 chars is the top of the allowed range and gives about 128 * log2(66) ≈ 773 bits of
		// entropy.
		return CodeVerifier.of(this.secureRandomString(DefaultCodeGeneratorServiceImpl.ALPHABET, this.secureRandom, 128));
	}

	/**
	 * Generate a random string with high entropy
	 * @param alphabet characters to pick from
	 * @param secureRandom random source
	 * @param numchars length of the result
	 * @return the random string
	 */
	private String secureRandomString(char[] alphabet, SecureRandom secureRandom, int numchars) {
		char[] result = new char[numchars];
		// Indexes are drawn uniformly from [0, 66), so each picked char is equally likely, with no
		// modulo bias.
		final IntStream stream = secureRandom.ints(numchars, 0, DefaultCodeGeneratorServiceImpl.ALPHABET.length);
		PrimitiveIterator.OfInt iterator = stream.iterator();
		for (int i = 0; i < numchars; ++i) {
			result[i] = alphabet[iterator.nextInt()];
		}
		return new String(result);
	}

	/**
	 * Generate a random state value with high entropy from 130 random bits in base 32.
	 * @return {@link State state}
	 */
	@Override
	public State generateState() {
		// BigInteger(130, rnd) is uniform in [0, 2^130). In base 32 that is at most 26 digits from
		// 0-9 and a-v, all of which State.isValid accepts. Leading zeros are dropped, so the value
		// can be shorter.
		return State.of(new BigInteger(130, this.secureRandom).toString(32));
	}
	
	@Override
	public String generateCodeChallengeFromVerifier(final CodeVerifier codeVerifier, final CodeChallengeMethod method) throws InvalidOAuthConfException {
		try {
			
			String challenge;
			switch(method) {
			case PLAIN:
				// PLAIN is refused, so only S256 challenges are produced.
				throw new InvalidOAuthConfException("Plain is not a supported value for code_challenge_method");
			case SHA_256:
				MessageDigestor md = MessageDigestor.getInstanceForSHA256();
				// The challenge is BASE64URL(SHA-256(ASCII(verifier))) without padding. A 32-byte
				// digest gives 43 characters.
				byte[] digest = md.getBytes(codeVerifier.toString(), StandardCharsets.US_ASCII);
				challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
				break;
			default:
				challenge = null;
				break;
			}
			return challenge;
		} catch (NoSuchAlgorithmException e) {
			throw new InvalidOAuthConfException("Code Challenge could not be generated from given code verifier.");
		}
	}

}
