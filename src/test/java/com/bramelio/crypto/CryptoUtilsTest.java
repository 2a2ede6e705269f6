/*
 * Exercises the CryptoUtils facade end to end: SM4 key generation with ECB and CBC round trips, an
 * SM3 hash against a fixed expected value, SM2 encryption round trips, and signing with
 * verification. Key arguments come first here, before the data, while the SM2 class takes data
 * first. The rejection cases split two ways: damaged ciphertext, a wrong private key and empty
 * plaintext must throw CryptoException, while a changed message or a different public key makes
 * verification return false.
 */
package com.bramelio.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramelio.crypto.sm.SM2KeyPair;

import org.junit.jupiter.api.Test;

class CryptoUtilsTest {

	/**
	 * Mixes ASCII with two 3-byte UTF-8 characters, 13 bytes in all, so round trips check
	 * multibyte encoding.
	 */
	private static final String TEXT = "Hello, 世界";

	@Test
	void sm4KeyIs128BitHex() {
		// 32 lowercase hex characters encode 16 bytes, which is 128 bits.
		assertTrue(CryptoUtils.getSm4Key().matches("[0-9a-f]{32}"));
	}

	@Test
	void sm4EcbRoundTripAndDamagedCiphertext() {
		String key = CryptoUtils.getSm4Key();
		String enc = CryptoUtils.encodeWithSm4(key, TEXT);
		assertEquals(TEXT, CryptoUtils.decodeWithSm4(key, enc));
		// Dropping the first two hex characters removes one byte of ciphertext, which decryption
		// must reject.
		assertThrows(CryptoException.class, () -> CryptoUtils.decodeWithSm4(key, enc.substring(2)));
	}

	@Test
	void sm4CbcRoundTrip() {
		String key = CryptoUtils.getSm4Key();
		// Tripling gives 39 UTF-8 bytes, which spans more than two 16-byte blocks.
		String text = TEXT + TEXT + TEXT;
		String enc = CryptoUtils.encodeWithSm4CBC(key, text);
		assertNotEquals(CryptoUtils.encodeWithSm4(key, text), enc);
		assertEquals(text, CryptoUtils.decodeWithSm4CBC(key, enc));
	}

	@Test
	void sm3HashOfStandardVector() {
		assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", CryptoUtils.hash("abc"));
	}

	@Test
	void sm2EncryptionRoundTrip() {
		SM2KeyPair keys = CryptoUtils.getSm2Key();
		SM2KeyPair other = CryptoUtils.getSm2Key();
		// Two successive calls must produce different keys.
		assertNotEquals(keys.getPublicKey(), other.getPublicKey());
		String enc = CryptoUtils.encodeWithSm2(keys.getPublicKey(), TEXT);
		assertEquals(TEXT, CryptoUtils.decodeWithSm2(keys.getPrivateKey(), enc));
		assertThrows(CryptoException.class, () -> CryptoUtils.decodeWithSm2(other.getPrivateKey(), enc));
		// Empty plaintext is expected to be rejected with CryptoException.
		assertThrows(CryptoException.class, () -> CryptoUtils.encodeWithSm2(keys.getPublicKey(), ""));
	}

	@Test
	void sm2SignAndVerify() {
		SM2KeyPair keys = CryptoUtils.getSm2Key();
		String sign = CryptoUtils.signWithSm3(keys.getPrivateKey(), TEXT);
		assertTrue(CryptoUtils.checkSignWithSm3(keys.getPublicKey(), sign, TEXT));
		assertFalse(CryptoUtils.checkSignWithSm3(keys.getPublicKey(), sign, TEXT + "!"));
		// A freshly generated, unrelated public key must not verify the signature.
		assertFalse(CryptoUtils.checkSignWithSm3(CryptoUtils.getSm2Key().getPublicKey(), sign, TEXT));
	}
}
