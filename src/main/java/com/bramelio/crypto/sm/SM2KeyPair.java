package com.bramelio.crypto.sm;

/**
 * An SM2 key pair, both keys as hex strings.
 */
public class SM2KeyPair {

	private final String publicKey;

	private final String privateKey;

	public SM2KeyPair(String publicKey, String privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}
}
