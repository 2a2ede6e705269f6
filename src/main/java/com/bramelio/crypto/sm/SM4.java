/*
 * Wraps the BouncyCastle SM4 block cipher for string use: it makes random keys as hex text, and it
 * encrypts and decrypts UTF-8 text in ECB or CBC mode with PKCS5 padding, taking and returning
 * hex. Each call builds a fresh Cipher from the shared provider instance, so calls share no cipher
 * state. Both CBC methods read the same static IV. Any failure is logged at debug level and
 * rethrown as CryptoException.
 */
package com.bramelio.crypto.sm;

import static com.bramelio.crypto.CryptoConst.ENCODING_UTF8;

import com.bramelio.crypto.CryptoException;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SM4 {
	
	private static final Logger log = LoggerFactory.getLogger(SM4.class);
	
	/**
	 * Both CBC methods pass these bytes as the IV, so text encrypted by encodeWithCBC must be
	 * decrypted with decodeWithCBC.
	 */
	private static byte[] sm4IVBytes = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	
	public static final String ALGORITHM = "SM4";

	public static final String ALGORITHM_NAME_ECB_PADDING = "SM4/ECB/PKCS5Padding";
	
	public static final String ALGORITHM_NAME_CBC_PADDING = "SM4/CBC/PKCS5Padding";

	/**
	 * 128 bits is a 16-byte key, which Hex turns into 32 characters.
	 */
	public static final int DEFAULT_KEY_SIZE = 128;

	private BouncyCastleProvider provider = new BouncyCastleProvider();
	
	public String generateKey() {
		try {
			// generateKey(int) already wraps its own errors, so a failure here gives a
			// CryptoException whose cause is another CryptoException.
			return generateKey(DEFAULT_KEY_SIZE);
		} catch (Throwable t) {
			log.debug("An internal error occurred during: \"generating SM4 Key\"", t);
			throw new CryptoException("An internal error occurred during: \"generating SM4 Key\"", t);
		}
	}

	public String generateKey(int keySize) {
		try {
			KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM, provider);
			kg.init(keySize, new SecureRandom());
			return Hex.toHexString(kg.generateKey().getEncoded());
		} catch (Throwable t) {
			log.debug("An internal error occurred during: \"generating SM4 Key\"", t);
			throw new CryptoException("An internal error occurred during: \"generating SM4 Key\"", t);
		}
	}

	public String encode(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM_NAME_ECB_PADDING, provider);
			// The key must be hex text; 32 hex digits decode to the 16 bytes SM4 expects.
			Key sm4Key = new SecretKeySpec(Hex.decode(key), ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, sm4Key);
			// PKCS5 padding always adds 1 to 16 bytes: "hello" (5 bytes) becomes 16 bytes, or 32
			// hex characters, and "" also gives 16 bytes.
			return Hex.toHexString(cipher.doFinal(data.getBytes(ENCODING_UTF8)));
		} catch (Throwable t) {
			log.debug("encode error", t);
			throw new CryptoException("encode error", t);
		}
	}
	
	public String encodeWithCBC(String data, String key){
		try {		
			Cipher cipher = Cipher.getInstance(ALGORITHM_NAME_CBC_PADDING, provider);
			Key sm4Key = new SecretKeySpec(Hex.decode(key), ALGORITHM);
			IvParameterSpec ivSpec = new IvParameterSpec(sm4IVBytes);
			cipher.init(Cipher.ENCRYPT_MODE, sm4Key, ivSpec);
			return Hex.toHexString(cipher.doFinal(data.getBytes(ENCODING_UTF8)));
        } catch (Throwable t) {
            log.debug("encode error", t);
            throw new CryptoException("encode error", t);
        }	
	}
	
	public String decodeWithCBC(String encData, String key){
		try{
			Cipher cipher = Cipher.getInstance(ALGORITHM_NAME_CBC_PADDING, provider);
			Key sm4Key = new SecretKeySpec(Hex.decode(key), ALGORITHM);
			IvParameterSpec ivSpec = new IvParameterSpec(sm4IVBytes);
			cipher.init(Cipher.DECRYPT_MODE, sm4Key, ivSpec);
			// Ciphertext whose length is not a multiple of 16 bytes makes doFinal throw, and the
			// caller sees a CryptoException.
			byte[] dat=cipher.doFinal(Hex.decode(encData));
			return new String(dat, ENCODING_UTF8);
		}
		catch(Throwable t){
			log.debug("decode error", t);
            throw new CryptoException("decode error", t);
		}
	}

	public String decode(String encData, String key) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM_NAME_ECB_PADDING, provider);
			Key sm4Key = new SecretKeySpec(Hex.decode(key), ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, sm4Key);
			byte[] dat=cipher.doFinal(Hex.decode(encData));
			return new String(dat, ENCODING_UTF8);
		} catch (Throwable t) {
			log.debug("decode error", t);
			throw new CryptoException("decode error", t);
		}
	}
}
