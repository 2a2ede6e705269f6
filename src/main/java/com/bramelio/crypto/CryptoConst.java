package com.bramelio.crypto;

/**
 * List of constants used in the crypto package.
 * Each field is a string constant.
 */
public interface CryptoConst {
    /**
    * The UTF-8 String constant
    */
    String ENCODING_UTF8 = "UTF-8";
}
