package com.bramelio.crypto;

import com.bramelio.crypto.sm.SM2;
import com.bramelio.crypto.sm.SM2KeyPair;
import com.bramelio.crypto.sm.SM3;
import com.bramelio.crypto.sm.SM4;

/**
 * encrypt, decrypt,sign and verify utils
 * Using asymmetric (and symmetric) encryption algorithms.
 * Signing and asymmetric encryption use the SM2 algorithm, hashing uses SM3.
 * The symmetric encryption uses the SM4 algorithm.
 */
public abstract class CryptoUtils {

    private static final SM4 sm4 = new SM4();
    private static final SM2 sm2 = new SM2();
    private static final SM3 sm3 = new SM3();

    /*
     * @return sm4 key which use to encrypt data
     */
    public static String getSm4Key() {
        return sm4.generateKey();
    }

    /*
     * @return sm2 key pair which use to encrypt / decrypt data/sign
     */
    public static SM2KeyPair getSm2Key() {
        return sm2.generateSm2KeyPair();
    }

    /**
     * encrypt data with sm4 key
     * @param key {@link #getSm4Key()}
     * @param data which need to encrypt
     * @return encrypt data
     */
    public static String encodeWithSm4(String key, String data) {
        return sm4.encode(data, key);
    }

    /**
     * decrypt data with sm4 key
     * @param key sm4 key
     * @param data which need to decrypt
     * @return decrypt data
     */
    public static String decodeWithSm4(String key, String data) {
        return sm4.decode(data, key);
    }

    /**
     * encrypt data with sm2 key
     * @param pubKey {@link #getSm2Key()}
     * @param data which need to encrypt
     * @return encrypt data
     */
    public static String encodeWithSm2(String pubKey, String data) {
        return sm2.encode(data, pubKey);
    }

    /**
     * decrypt data with sm2 key
     * @param prvKey sm2 key
     * @param data which need to decrypt
     * @return decrypt data
     */
    public static String decodeWithSm2(String prvKey, String data) {
        return sm2.decode(data, prvKey);
    }

    /**
     * use sm2 private key to sign data 
     * @param prvKey {@link #getSm2Key()}
     * @param data which need to sign
     * @return signature data
     */
    public static String signWithSm3(String prvKey, String data) {
        return sm2.sign(data, prvKey);
    }

    /**
     * use sm2 public key to verify signature
     * @param pubKey sm2 public key
     * @param sign signature data which need to verify
     * @param data original data
     * @return verify result. true, signature is correct. false, signature is not correct.
     */
    public static boolean checkSignWithSm3(String pubKey, String sign, String data) {
        return sm2.verify(data, sign, pubKey);
    }

    /**
     * hash data with sm3 algorithm
     * @param data which need to digest
     * @return the hash data
     */
    public static String hash(String data) {
        return sm3.hash(data);
    }

    /**
     * encrypt data with sm4/cbc algorithm
     * @param key sm4key
     * @param data which need to encrypt
     * @return the encrypt data
     */
    public static String encodeWithSm4CBC(String key, String data){
        return sm4.encodeWithCBC(data, key);
    }

    /**
     * decrypt data with sm4/cbc algorithm
     * @param key sm4key
     * @param data which need to decrypt
     * @return the decrypt data
     */
    public static String decodeWithSm4CBC(String key, String data){
        return sm4.decodeWithCBC(data, key);
    }

}
