/*
 * Computes the HMAC-SHA1 of a string under a string key with javax.crypto and returns it as 40
 * lowercase hex characters. toHex turns each byte into two digits.
 */
package com.pelrovia.agent.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtil {
    public static String hmacSha1Hex(String input, String key) throws Exception {
        // getBytes uses the platform default charset for both the key and the input, so non-ASCII
        // text depends on that charset.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secretKey);
        byte[] rawHmac = mac.doFinal(input.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte aRawHmac : rawHmac) {
            sb.append(toHex(aRawHmac));
        }
        return sb.toString();
    }

    private static String toHex(byte raw) {
        char hexDigit[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        char[] hexChars = new char[2];
        // The byte is sign-extended to an int before the shift, so the 0x0f mask keeps only the
        // high nibble. For example, -1 (0xff) gives "ff".
        hexChars[0] = hexDigit[(raw >>> 4) & 0x0f];
        hexChars[1] = hexDigit[raw & 0x0f];
        return new String(hexChars);
    }
}
