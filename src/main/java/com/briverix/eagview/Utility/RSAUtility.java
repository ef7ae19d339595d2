/*
 * Encrypts a string with an RSA public key given as Base64-encoded X.509 bytes, returning Base64
 * ciphertext or null on any failure.
 */
package com.briverix.eagview.Utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {
	public static String encrypt(String data, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
            PublicKey key = keyFactory.generatePublic(keySpec);

            // PKCS#1 v1.5 padding limits one block of plaintext to the key size in bytes minus 11,
            // and longer UTF-8 input throws.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");     
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] encryptedBytes = cipher.doFinal(data.getBytes("UTF-8"));  
            // Base64.DEFAULT output wraps lines with newline characters, which callers see in the
            // returned string.
            return Base64.encodeToString (encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad key, oversized input or null data, is printed and
            // returned as null.
            return null;
        }
	}
}
