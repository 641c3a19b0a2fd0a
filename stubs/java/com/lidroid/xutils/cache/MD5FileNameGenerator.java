/*
 * Stand-in for xUtils 2's com.lidroid.xutils.cache.MD5FileNameGenerator (the library is not
 * served): turns a key into the hex MD5 of its UTF-8 bytes.
 */
package com.lidroid.xutils.cache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A file name for a key: its MD5, 32 lower-case hex digits. */
public class MD5FileNameGenerator {

    public String generate(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
