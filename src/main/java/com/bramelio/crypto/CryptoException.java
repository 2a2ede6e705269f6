package com.bramelio.crypto;

/**
 * Unchecked exception thrown when a crypto operation fails.
 */
public class CryptoException extends RuntimeException {

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
