/*
 * Encrypts bytes with an RSA public key that is given as Base64 text of an X.509
 * SubjectPublicKeyInfo structure.
 */
package com.selrarix.DCBShipper.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（RSA/ECB/NoPadding：相同输入得到相同密文）
 */
public class RSAUtils {

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
        // With no padding, input longer than the key's modulus in bytes makes doFinal throw
        // instead of being split.
        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
