/*
 * Signs and encrypts strings for a payment request. One static method signs UTF-8 text with
 * SHA256withRSA using the key from a keystore file. The other encrypts text with AES-CBC under a
 * fresh random IV. Both return Base64 and share no state.
 */
package com.bravevik.straight2bank.utills;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {

    public static String doRSASHA256Signing(String data, String privateKey, String password) throws Exception {

        KeyStore keyStore = KeyStore.getInstance(new File(privateKey), password.toCharArray());
        // Signs with whichever entry the keystore lists first, and one password opens both the
        // store and the key.
        String alias = keyStore.aliases().nextElement();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign((PrivateKey) keyStore.getKey(alias, password.toCharArray()));
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static String doAES256CBCEncryption(String data, String secretKey) throws Exception {

        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // The output is the 16-byte IV followed by the ciphertext: 5 bytes of text pad to one
        // 16-byte block, giving 32 bytes and 44 Base64 characters.
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
    }

}
