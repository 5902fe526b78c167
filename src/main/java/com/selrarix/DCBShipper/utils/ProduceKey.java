/*
 * Creates a random 128-bit AES key and returns its raw 16 bytes as Base64 text through
 * Base64Utils.
 */
package com.selrarix.DCBShipper.utils;

import javax.crypto.KeyGenerator;

/**
 * 生成 AES 密钥
 */
public class ProduceKey {

    public static String genAESStringkey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        return Base64Utils.encode(generator.generateKey().getEncoded());
    }
}
