/*
 * Wraps a MessageDigest so that a string can be hashed in one call. getBytes encodes the string
 * with the given charset, feeds it in and returns the digest.
 */
package com.bm.xchange.toolkit.net.oauth.util.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class MessageDigestor {

	MessageDigest md;
	
	static final String SHA_256 = "SHA-256";

	MessageDigestor(MessageDigest md){
		this.md = Objects.requireNonNull(md);
	}
	
	public static MessageDigestor getInstance(String algorithm) throws NoSuchAlgorithmException {
		return new MessageDigestor(MessageDigest.getInstance(algorithm));
	}

	public static MessageDigestor getInstanceForSHA256() throws NoSuchAlgorithmException {
		return getInstance(SHA_256);
	}

	public byte[] getBytes(String input, final Charset charset) throws NoSuchAlgorithmException{
		md.update(input.getBytes(charset));
		// digest also resets the instance, so the next call starts fresh.
		return md.digest();
	}
}
