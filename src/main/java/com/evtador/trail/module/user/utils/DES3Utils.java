package com.evtador.trail.module.user.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES解密 (DESede/ECB/PKCS5Padding, standard Base64). The server encrypts with the same key.
 */
public class DES3Utils {

    /**
     * 24 ASCII characters.
     */
    public static final String SECRET_KEY = "evtadorTrail3DesKey24Chr";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Decrypts a Base64 string into plain text; null when it cannot be decrypted.
     */
    public static String decryptMode(String src) {
        if (src == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(src, Base64.DEFAULT);
            SecretKey key = SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(UTF_8)));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(data), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
