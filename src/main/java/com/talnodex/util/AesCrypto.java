/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * text produced by Base64.encode. The key and IV strings are turned into bytes with the platform
 * default charset. Every cipher failure is thrown to the caller as a checked exception.
 */
package com.talnodex.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public static String encrypt(String message, String iv, String key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        byte[] byteMessage = message.getBytes("UTF-8");
        byte[] keyBytes = key.getBytes();
        // The key byte length selects the AES variant: 16, 24 or 32 bytes; any other length makes
        // init throw InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

        byte[] ivBytes = iv.getBytes();
        // CBC needs a 16-byte IV; any other length makes init throw
        // InvalidAlgorithmParameterException.
        IvParameterSpec ivParamSpec = new IvParameterSpec(ivBytes);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParamSpec);

        // PKCS5 padding always adds 1 to 16 bytes, so a 20-byte message gives 32 bytes of
        // ciphertext and a 16-byte message gives 32 as well.
        byte[] encryptedMessage = cipher.doFinal(byteMessage);
        String result = Base64.encode(encryptedMessage);
        return result;
    }
}
