/*
 * Computes the SM3 digest of a string's UTF-8 bytes through Bouncy Castle and returns it as
 * lowercase hex, 64 characters for the 256-bit digest. Each call gets a fresh MessageDigest, and
 * any failure is logged and rethrown as CryptoException.
 */
package com.bramelio.crypto.sm;

import static com.bramelio.crypto.CryptoConst.ENCODING_UTF8;

import com.bramelio.crypto.CryptoException;

import java.security.MessageDigest;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SM3 {

	private static final Logger log = LoggerFactory.getLogger(SM3.class);

	public static final String ALGORITHM = "SM3";

	private BouncyCastleProvider provider = new BouncyCastleProvider();

	public String hash(String data) {
		try {
			MessageDigest digest = MessageDigest.getInstance(ALGORITHM, provider);
			return Hex.toHexString(digest.digest(data.getBytes(ENCODING_UTF8)));
		} catch (Throwable t) {
			log.debug("hash error", t);
			throw new CryptoException("hash error", t);
		}
	}
}
