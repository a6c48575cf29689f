/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or "" for null input or when
 * the MD5 algorithm is unavailable.
 */
package com.pelrovia.agent.utils;

import java.security.MessageDigest;

public class MD5Tool {

    public static String md5(String inStr) {
        if(inStr==null)
            return "";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            // Keeps only the low 8 bits of each char, so the bytes match ISO-8859-1 encoding for
            // chars up to U+00FF.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int t = md5Bytes[i] & 0xff;
            // Pads single-digit bytes so each byte gives two characters: 0x0a gives "0a" rather
            // than "a".
            if (t < 16) {
                strBuf.append("0");
            }
            strBuf.append(Integer.toHexString(t));
        }
        return strBuf.toString();
    }
}
