/*
 * Hashes text with the platform's SHA-1 MessageDigest and writes the digest bytes out as hex.
 */
package com.pelrovia.agent.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要
 */
public class SHA1Tool {

    /**
     * 返回 UTF-8 字符串的 SHA-1 摘要（40 位小写十六进制）。
     */
    public static String sha1(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(input.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps a negative byte into 0–255, so -1 prints "ff" instead of a
                // sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform is required to provide SHA-1, so this is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
