/*
 * Stand-in for cn.dorrivik.common.util.MD5Encryption of the maker's common utilities (not published here):
 * the MD5 digest of a text in hex, handing on to java.security.MessageDigest.
 */
package cn.dorrivik.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Encryption {

    private MD5Encryption() {
    }

    public static String MD5Encode(String text, String charset, boolean upper) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName(charset)));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(upper ? "%02X" : "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
