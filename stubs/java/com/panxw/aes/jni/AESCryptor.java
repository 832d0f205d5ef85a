/*
 * Stand-in for the AES JNI library com.panxw.aes.jni.AESCryptor (a native library that no
 * registry serves). It does real AES with javax.crypto under its own key, so the licence file
 * that the program's own activation writes reads back; it writes no file itself.
 */
package com.panxw.aes.jni;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCryptor {

    private static final String[] MODES = { "STN", "PRF", "TTL", "MTR" };

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(AESCryptor.class.getName().getBytes("UTF-8"));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    /** mode 0 encrypts, 1 decrypts; the time argument of the native call is not used here. */
    public static byte[] crypt(byte[] data, long now, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** The plain text of the mode file: "<STN|PRF|TTL|MTR>^<optic number>". */
    public String getMode(String opticNumber, int division) {
        String mode = division >= 0 && division < MODES.length ? MODES[division] : MODES[1];
        return mode + "^" + opticNumber;
    }

    public static byte[] hexStr2Bytes(String hex) {
        hex = hex.trim();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytes2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
