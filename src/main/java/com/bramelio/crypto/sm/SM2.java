/*
 * Wraps SM2 public-key encryption and SM3withSM2 signing on the sm2p256v1 curve through the Bouncy
 * Castle provider, passing keys, ciphertexts and signatures as hex strings and plaintext as UTF-8.
 * generateSm2KeyPair yields X.509 public and PKCS#8 private encodings, which are the formats
 * toPublicKey and toPrivateKey decode, so keys must be stored in exactly those forms. Every public
 * method builds a fresh Cipher or Signature per call, and each failure is logged at debug level
 * and rethrown as the unchecked CryptoException with the original as cause.
 */
package com.bramelio.crypto.sm;

import static com.bramelio.crypto.CryptoConst.ENCODING_UTF8;

import com.bramelio.crypto.CryptoException;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SM2 {

	private static final Logger log = LoggerFactory.getLogger(SM2.class);

	public static final String ALGORITHM = "SM2";

	public static final String KEY_ALGORITHM = "EC";

	public static final String CURVE_NAME = "sm2p256v1";

	public static final String SIGNATURE_ALGORITHM = "SM3withSM2";

	/**
	 * Handed directly to every getInstance call, so the SM algorithms resolve without registering
	 * Bouncy Castle in the global provider list.
	 */
	private BouncyCastleProvider provider = new BouncyCastleProvider();

	/**
	 * @return a new key pair: the public key X.509 encoded, the private key PKCS#8 encoded, both as hex
	 */
	public SM2KeyPair generateSm2KeyPair() {
		try {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance(KEY_ALGORITHM, provider);
			// The named curve fixes the SM2 domain parameters, and a new SecureRandom supplies the
			// random private key.
			kpg.initialize(new ECGenParameterSpec(CURVE_NAME), new SecureRandom());
			KeyPair keyPair = kpg.generateKeyPair();
			return new SM2KeyPair(Hex.toHexString(keyPair.getPublic().getEncoded()),
					Hex.toHexString(keyPair.getPrivate().getEncoded()));
		} catch (Throwable t) {
			// Catching Throwable means any failure, including unchecked exceptions and Errors,
			// reaches the caller as a CryptoException.
			log.debug("An internal error occurred during: \"generating SM2 Key\"", t);
			throw new CryptoException("An internal error occurred during: \"generating SM2 Key\"", t);
		}
	}

	public String encode(String data, String pubKey) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM, provider);
			cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(pubKey));
			// Plaintext is taken as UTF-8 bytes, and decode reverses this with Hex.decode followed
			// by UTF-8 decoding.
			return Hex.toHexString(cipher.doFinal(data.getBytes(ENCODING_UTF8)));
		} catch (Throwable t) {
			log.debug("encode error", t);
			throw new CryptoException("encode error", t);
		}
	}

	public String decode(String encData, String prvKey) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM, provider);
			cipher.init(Cipher.DECRYPT_MODE, toPrivateKey(prvKey));
			// Non-hex or odd-length input makes Hex.decode throw, and a wrong private key or
			// damaged ciphertext makes doFinal throw; both reach the caller as CryptoException.
			byte[] dat = cipher.doFinal(Hex.decode(encData));
			return new String(dat, ENCODING_UTF8);
		} catch (Throwable t) {
			log.debug("decode error", t);
			throw new CryptoException("decode error", t);
		}
	}

	public String sign(String data, String prvKey) {
		try {
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM, provider);
			signature.initSign(toPrivateKey(prvKey));
			signature.update(data.getBytes(ENCODING_UTF8));
			return Hex.toHexString(signature.sign());
		} catch (Throwable t) {
			log.debug("sign error", t);
			throw new CryptoException("sign error", t);
		}
	}

	public boolean verify(String data, String sign, String pubKey) {
		try {
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM, provider);
			signature.initVerify(toPublicKey(pubKey));
			signature.update(data.getBytes(ENCODING_UTF8));
			// A well-formed signature that does not match returns false, but input that cannot be
			// parsed, such as bad hex or a bad key, throws CryptoException instead of returning
			// false.
			return signature.verify(Hex.decode(sign));
		} catch (Throwable t) {
			log.debug("verify error", t);
			throw new CryptoException("verify error", t);
		}
	}

	/**
	 * Expects the hex of an X.509 public key encoding, the format generateSm2KeyPair returns.
	 */
	private PublicKey toPublicKey(String pubKey) throws Exception {
		return KeyFactory.getInstance(KEY_ALGORITHM, provider).generatePublic(new X509EncodedKeySpec(Hex.decode(pubKey)));
	}

	/**
	 * Expects the hex of a PKCS#8 private key encoding, the format generateSm2KeyPair returns.
	 */
	private PrivateKey toPrivateKey(String prvKey) throws Exception {
		return KeyFactory.getInstance(KEY_ALGORITHM, provider).generatePrivate(new PKCS8EncodedKeySpec(Hex.decode(prvKey)));
	}
}
