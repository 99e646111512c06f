/*
 * Turns a string into Base64 text of its encrypted UTF-8 bytes and back again. Both directions use
 * AES in CBC mode with PKCS5 padding and the same key and IV, so decrypt reverses encrypt. Null or
 * empty input is returned unchanged, and any failure yields null instead of an exception.
 */
package com.evtadex.android.evtadex.screen.main.im;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TokenCipher {

    static {
        "0123456789abcdef".toCharArray();
    }

    public String encrypt(String token) {
        if (TextUtils.isEmpty(token)) {
            return token;
        }

        String encryptedToken = null;
        try {
            // Base64.DEFAULT inserts line breaks into the output, and decrypt decodes with the
            // same flag, which accepts them. If encryptBytes returns null, the encoding fails
            // inside this try and the result stays null.
            encryptedToken = Base64.encodeToString(encryptBytes(token.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
        }

        return encryptedToken;
    }

    public String decrypt(String encryptedToken) {
        if (TextUtils.isEmpty(encryptedToken)) {
            return encryptedToken;
        }

        try {
            byte[] bytes = Base64.decode(encryptedToken, Base64.DEFAULT);
            // decryptBytes returns null on wrong data or bad padding; building the String from
            // null then throws, and the catch returns null.
            bytes = decryptBytes(bytes);
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] decryptBytes(byte[] encrypted)
    {
        try
        {
            byte[] ivBytes = "DAEQUenRzUinSK0i".getBytes("UTF-8");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // AES needs a 16-byte key and IV here. A new Cipher is created on every call, so no
            // cipher state carries over between calls.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            byte[] original = cipher.doFinal(encrypted);

            return original;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    private static byte[] encryptBytes(byte[] not_encrypted)
    {
        try
        {
            byte[] ivBytes = "DAEQUenRzUinSK0i".getBytes("UTF-8");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            byte[] encrypted = cipher.doFinal(not_encrypted);

            return encrypted;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

}
